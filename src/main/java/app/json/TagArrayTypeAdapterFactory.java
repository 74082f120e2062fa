package app.json;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import jalmelia.coupon.model.Tag;

/**
 * A {@link TypeAdapterFactory} for {@link Tag} arrays. When the JSON value does not have the expected
 * shape and the delegate throws an {@link IllegalStateException}, the value is skipped and {@code null}
 * is returned instead.
 */
public class TagArrayTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    @SuppressWarnings("unchecked")
    public TypeAdapter create(Gson gson, TypeToken type) {
        // Only Tag[] is wrapped. Returning null lets Gson try the next factory for every other
        // type.
        if (type.getRawType() == Tag[].class) {
            // Asking Gson for Tag[] directly would return this factory again. The delegate is the
            // adapter Gson would use without it.
            TypeAdapter delegate = gson.getDelegateAdapter(this, type);
            return new TagArrayTypeAdapter(delegate);
        }
        return null;
    }

    public static class TagArrayTypeAdapter extends TypeAdapter {
        public final TypeAdapter delegate;

        public TagArrayTypeAdapter(TypeAdapter delegate) {
            this.delegate = delegate;
        }

        @Override
        public Object read(JsonReader in) throws IOException {
            try {
                // Only IllegalStateException is caught. IOException and other exceptions still
                // propagate to the caller.
                return delegate.read(in);
            }catch (IllegalStateException ise){
                in.skipValue();
                return null;
            }
        }

        @Override
        public void write(JsonWriter out, Object tag) throws IOException {
            delegate.write(out, tag); // write back in array format
        }
    }
}
