package app.inject;

public abstract class Preconditions {

    /**
     * Throws an IllegalStateException naming the class when a required value was never set.
     */
    public static void checkSet(Object obj, Class cls) {
        if (obj == null) {
            throw new IllegalStateException(cls.getCanonicalName() + " must be set");
        }
    }

    public static Object checkNotNull(Object obj) {
        // getClass() throws NullPointerException on null, which serves as a null check with no
        // message.
        obj.getClass();
        return obj;
    }

    public static Object checkNotNullWithMessage(Object obj, String msg) {
        if (obj != null) {
            return obj;
        }
        throw new NullPointerException(msg);
    }

    public static Object checkNonNullReturn(Object obj) {
        if (obj != null) {
            return obj;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
