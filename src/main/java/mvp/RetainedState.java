/*
 * Holds a presenter and an extra object together so ActivityMvpDelegateImpl can pass both to the
 * next onCreate; either may be null.
 */
package mvp;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

/**
 * State that can be retained
 */
public class RetainedState {
    public MvpPresenter presenter;
    public Object retainedObject;

    public RetainedState(MvpPresenter presenter, Object retainedObject) {
        this.presenter = presenter;
        this.retainedObject = retainedObject;
    }
}
