package callback;

/**
 * An interface to call back when a process is finished and returned some result
 */
public interface ResultCallback {
    /**
     * Receivers get data typed as Object and must cast it themselves.
     */
    void onResult(Object data);
}
