package jalmelia.coupon.network;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import jalmelia.coupon.model.Tag;

public class CouponsTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Only Tag[] gets wrapped. Returning null lets Gson use its normal adapter for every other
        // type.
        if (type.getRawType() == Tag[].class) {
            // getDelegateAdapter skips this factory, so the delegate is not wrapped a second time.
            TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
            return new ErrorSkippingTypeAdapter<>(delegate);
        }

        return null;
    }

    public static class ErrorSkippingTypeAdapter<T> extends TypeAdapter<T> {

        public final TypeAdapter<T> delegate;

        public ErrorSkippingTypeAdapter(TypeAdapter<T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public void write(JsonWriter writer, T value) throws IOException {
            delegate.write(writer, value);
        }

        @Override
        public T read(JsonReader reader) throws IOException {
            // JsonReader throws IllegalStateException on an unexpected token. The value is then
            // skipped and read as null, so one malformed tags field does not fail the whole parse.
            // Other exceptions still propagate.
            try {
                return delegate.read(reader);
            } catch (IllegalStateException e) {
                reader.skipValue();
                return null;
            }
        }

    }
}
