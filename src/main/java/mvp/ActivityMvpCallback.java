package mvp;

/**
 * The activity delegate expects getLastCustomNonConfigurationInstance to return a RetainedState or
 * null.
 */
public interface ActivityMvpCallback extends MvpDelegateCallback {


    /**
     * Returns an additional instance that should be retained together with the presenter
     *
     * @return your retainedInstance
     */
    Object getRetainedInstance();

    /**
     * Retrieves the result of onRetainCustomNonConfigurationInstance()
     *
     * @return the last retained instance (might be null)
     */
    Object getLastCustomNonConfigurationInstance();
}
