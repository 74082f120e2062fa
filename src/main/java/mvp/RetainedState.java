package mvp;

import core.LifecycleAware;

/**
 * State that can be retained
 */
public class RetainedState {
    /**
     * Either field may be null, but ActivityMvpDelegateImpl never builds one with both null.
     */
    public LifecycleAware presenter;
    public Object retainedObject;

    public RetainedState(LifecycleAware presenter, Object retainedObject) {
        this.presenter = presenter;
        this.retainedObject = retainedObject;
    }
}
