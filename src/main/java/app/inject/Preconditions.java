/*
 * Static checks for injection code. checkSet throws IllegalStateException naming the class; the
 * others throw NullPointerException on null and otherwise return the value.
 */
package app.inject;

public abstract class Preconditions {

    public static void checkSet(Object value, Class cls) {
        if (value == null) {
            throw new IllegalStateException(cls.getCanonicalName() + " must be set");
        }
    }

    public static Object checkNotNull(Object value) {
        // Calling getClass on null throws a NullPointerException with no message.
        value.getClass();
        return value;
    }

    public static Object checkNotNullWithMessage(Object value, String msg) {
        if (value != null) {
            return value;
        }
        throw new NullPointerException(msg);
    }

    public static Object checkNonNullReturn(Object value) {
        if (value != null) {
            return value;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
