package errors;

/**
 * An error whose message is written for the user: EmailSignInViewModel shows its message as the
 * error text, in place of the generic one.
 */
public class MessageException extends RuntimeException {

    public MessageException(String message) {
        super(message);
    }
}
