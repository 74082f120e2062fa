package support;

/**
 * Checks an element taken from a collection before it is used.
 */
public final class ElementCheck {
    private ElementCheck() {}

    /**
     * Throws NullPointerException when the element is null.
     */
    public static void check(Object element) {
        if (element == null) {
            throw new NullPointerException("Element is null");
        }
    }
}
