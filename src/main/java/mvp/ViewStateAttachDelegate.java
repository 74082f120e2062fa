/*
 * Adds view-state handling to the view attach flow. It swaps in a ViewStatePresenterDelegate,
 * wraps the view's own saved state in the delegate's state on save, and unwraps it again on
 * restore.
 */
package mvp;

import android.os.Parcelable;

import com.hannesdorfmann.mosby.mvp.viewstate.layout.ViewStateSavedState;

/**
 * Extension to the ViewAttachDelegate that also handles
 * saving and restoring of the view state.
 */
public class ViewStateAttachDelegate extends ViewAttachDelegate {

    public ViewStateAttachDelegate(ViewStateRestoreCallback callback) {
        super(callback);
    }

    @Override
    public PresenterDelegate getPresenterDelegate() {
        // The casts in the other methods rely on this override; the callback is a
        // ViewStateRestoreCallback because the constructor accepts only that type.
        if (presenterDelegate == null) {
            presenterDelegate = new ViewStatePresenterDelegate((ViewStateRestoreCallback) callback);
        }

        return presenterDelegate;
    }

    public Parcelable saveInstanceState() {
        ViewStateRestoreCallback callback = (ViewStateRestoreCallback) this.callback;
        Parcelable superState = callback.saveSuperState();

        ViewStatePresenterDelegate presenterDelegate = (ViewStatePresenterDelegate) getPresenterDelegate();
        Parcelable state = presenterDelegate.saveViewState(superState);
        // If the delegate returns null, the view's own state is saved unwrapped.
        return state != null ? state : superState;

    }

    public void restoreInstanceState(Parcelable parcelable) {

        ViewStateRestoreCallback callback = (ViewStateRestoreCallback) this.callback;
        // Null or any other Parcelable type is handed straight back to the view's restore.
        if (!(parcelable instanceof ViewStateSavedState)) {
            callback.restoreSuperState(parcelable);
            return;
        }

        ViewStateSavedState savedState = (ViewStateSavedState) parcelable;
        // Restore ViewState first
        ViewStatePresenterDelegate presenterDelegate = (ViewStatePresenterDelegate) getPresenterDelegate();
        presenterDelegate.restoreViewStateFrom(savedState);
        Parcelable superState = savedState.getSuperState();

        // Restore Child View State
        callback.restoreSuperState(superState);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        ViewStatePresenterDelegate presenterDelegate = (ViewStatePresenterDelegate) getPresenterDelegate();

        // Presenter setup and attach happen first in super; restoreViewStateFrom returns false at
        // once if a view state was already created, for example by restoreInstanceState.
        presenterDelegate.restoreViewStateFrom(null);
        presenterDelegate.restoreViewStateIfNeeded();
    }
}
