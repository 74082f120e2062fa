package app.storage;

/**
 * Thrown by the local (cache) coupon source for a call that only the network can answer
 * (a form post, an upload, a search...).
 */
public class LocalStorageException extends RuntimeException {

    public LocalStorageException() {
        super("Not available from local storage: this call needs the network");
    }
}
