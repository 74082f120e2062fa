package mvp;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

/**
 * Callback for MVP components that are enhanced by the capability
 * of using Non-Android related ViewState objects
 */
public interface ViewStateMvpCallback extends MvpDelegateCallback {

    /**
     * Will be called when we have to set the current ViewState of this View
     *
     * @param viewstate the viewstate. This method may receive null as viewstate
     */
    void setViewState(ViewState viewstate);

    /**
     * Retrieves the current view state
     *
     * @return the current viewstate (may be null)
     */
    ViewState getViewState();

    /**
     * Gets called when a new view state instance should be created
     *
     * @return the new ViewState object
     */
    ViewState createViewState();

    /**
     * This method will be called when we should restore our ViewState.
     */
    void loadViewState();

    /**
     * Sets whether a viewstate is currently being restored
     *
     * @param restoringViewState The state indicating if a viewstate is currently being restored
     * @see ViewStateAttachDelegate#restoreInstanceState(android.os.Parcelable)
     */
    void setRestoringViewState(boolean restoringViewState);
}
