package cache;

import java.lang.reflect.Type;
import java.util.Collection;

/**
 * Turns an object into the form that a cache or a file keeps (GsonSerializer writes JSON text) and
 * that form back into an object of the class, or the generic type, that the reader asks for.
 */
public interface ObjectSerializer {

    Object serialize(Object value);

    <T> T deserialize(Object serialized, Class<T> clazz);

    <T> T deserializeType(Object serialized, Class<T> clazz, Type type);

    <T> Collection<T> deserializeCollection(Object serialized, Class<T> clazz);
}
