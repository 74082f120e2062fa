/*
 * Adapts a Gson instance to the ObjectSerializer contract: each entry point casts its input to
 * String and parses it, with generic targets described by a Type. For any non-null gson the
 * instanceof check holds, so parsing and serialization run through GsonInstrumentation.
 */
package coupon.data;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import cache.ObjectSerializer;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;

public class GsonSerializer implements ObjectSerializer {
    public final Gson gson;


    public GsonSerializer(Gson gson) {
        this.gson = gson;
    }

    @Override
    public <T> T deserializeType(Object json, Class<T> clazz, Type type) {
        // json must be a String; anything else throws ClassCastException.
        return parseJsonWithType((String) json, clazz, type);
    }

    @Override
    public <T> Collection<T> deserializeCollection(Object json, Class<T> clazz) {
        return parseJsonCollection((String) json, clazz);
    }

    @Override
    public <T> T deserialize(Object json, Class<T> clazz) {
        return parseJson((String) json, clazz);
    }

    public <T> T parseJson(String json, Class<T> clazz) {
        return !(gson instanceof Gson) ? gson.fromJson(json, clazz) : GsonInstrumentation.fromJson(gson, json, clazz);
    }

    /**
     * Parsing uses type, not clazz, so nested generics such as a Collection<Deal> inside
     * TimedValue come back as typed objects.
     */
    public <T> T parseJsonWithType(String json, Class<T> clazz, Type type) {
        return !(gson instanceof Gson) ? gson.fromJson(json, type) : GsonInstrumentation.fromJson(gson, json, type);
    }

    public <T> Collection<T> parseJsonCollection(String json, Class<T> clazz) {
        // A plain Class cannot express Collection<T>, so a ParameterizedType is built by hand.
        Type type = collectionTypeOf(clazz);
        return (Collection) (!(this.gson instanceof Gson) ? gson.fromJson(json, type) : GsonInstrumentation.fromJson(gson, json, type));
    }

    private static Type collectionTypeOf(final Type elementType) {
        return new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return new Type[]{elementType};
            }

            @Override
            public Type getRawType() {
                return Collection.class;
            }

            @Override
            public Type getOwnerType() {
                // Collection is a top-level interface, so it has no owner type.
                return null;
            }
        };
    }


    @Override
    public String serialize(Object value) {
        // Returns the JSON as a String, which saveToCache relies on when it casts.
        return !(gson instanceof Gson) ? gson.toJson(value) : GsonInstrumentation.toJson(gson, value);
    }

}
