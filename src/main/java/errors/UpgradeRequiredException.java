package errors;

/**
 * The server asks for a newer app: VersionUpdateHelper throws it with the server's message, and the
 * main screen shows that message as its error state in place of the feed.
 */
public class UpgradeRequiredException extends RuntimeException {

    public UpgradeRequiredException(String message) {
        super(message);
    }
}
