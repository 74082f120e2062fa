package app.util;

/**
 * Checks that code relies on and that must hold; a failed one throws.
 */
public abstract class Assertions {

    /** Throws NullPointerException when the value is null (as Kotlin's checkNotNull does). */
    public static void check(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
