package app.render;

/**
 * A binder cast the ViewFinder to a type that the adapter's view-holder factory does not make.
 */
public class BindingException extends RuntimeException {
    public BindingException(Throwable cause) {
        super("The binder expects another ViewFinder type than the view-holder factory makes", cause);
    }
}
