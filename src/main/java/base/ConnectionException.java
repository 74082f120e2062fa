package base;

/**
 * A load that failed because the device could not reach the server (or find its location);
 * presenters show the connection error for it.
 */
public class ConnectionException extends RuntimeException {
    public ConnectionException() {
        super("No connection");
    }
}
