package base;

/**
 * A presenter that turns a failed load into what its screen shows (error, empty state or retry).
 */
public interface ErrorView {
    void onError(Throwable throwable);
}
