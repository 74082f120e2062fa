package errors;

/**
 * A feed load that needs the user's location while none is known. NewLayoutFragment.showLoadError
 * shows the no-location empty state for it instead of the network error.
 */
public class NoLocationException extends RuntimeException {
    public NoLocationException() {
        super("No location is available for the feed");
    }
}
