package ui.common;

/**
 * A load that succeeded but gave nothing to show; presenters turn it into the screen's empty state
 * instead of an error.
 */
public class EmptyResultException extends RuntimeException {
    public EmptyResultException() {
        super("The result is empty");
    }
}
