package e;

/**
 * Checks that code relies on and that must hold; a failed one throws NullPointerException (as
 * Kotlin's checkNotNull does).
 */
public final class Assertions {
    private Assertions() {
    }

    public static void check(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void assertNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
