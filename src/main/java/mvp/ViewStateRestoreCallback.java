package mvp;

import android.os.Parcelable;

/**
 * ViewStateAttachDelegate calls saveSuperState before saving the view state. It calls
 * restoreSuperState after restoring it, or on its own for other parcelables.
 */
public interface ViewStateRestoreCallback extends ViewStateMvpCallback {

    /**
     * Will be called when the layout should save its current instance state.
     * <p>
     * This method will become equivalent with {@link android.view.View#onSaveInstanceState()}
     *
     * @return The current Parcelable that represents the current state of the layout.
     */
    Parcelable saveSuperState();

    /**
     * Will be called when the view should restore its current instance state.
     * <p>
     * This method will become equivalent with <code>restoreInstanceState(Parcelable state)</code>
     *
     * @param state The state to restore
     */
    void restoreSuperState(Parcelable state);

}
