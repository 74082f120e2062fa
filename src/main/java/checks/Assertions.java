package checks;

/**
 * Checks that code relies on and that must hold; a failed one throws (as Kotlin's checkNotNull does).
 */
public final class Assertions {
    private Assertions() {
    }

    /** Throws NullPointerException when the value is null. */
    public static void verify(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    /** Throws NullPointerException when the value that was to be bound is null. */
    public static void bind(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
