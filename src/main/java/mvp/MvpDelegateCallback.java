package mvp;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * Activities or Fragments that use the {@link ActivityMvpDelegateImpl}
 * need to implement this interface to be able to tell the delegate
 * what the MVP components are.
 */
public interface MvpDelegateCallback {

    /**
     * Creates a new presenter instance
     *
     * @return The new presenter instance
     */
    MvpPresenter createPresenter();

    /**
     * The current presenter instance
     *
     * @return the presenter instance (might be null)
     */
    MvpPresenter getPresenter();

    /**
     * Sets the given presenter as current presenter instance
     *
     * @param presenter The presenter instance to use
     */
    void setPresenter(MvpPresenter presenter);

    /**
     * Return the AppListsView that belongs to the Activity
     *
     * @return the MvpView instance that belongs to the Activity at the time being
     */
    MvpView getMvpView();

    /**
     * Whether this Activity should retain the presenter on runtime configuration changes
     *
     * @return true if presenter should be retained on configuration changes
     */
    boolean isRetainingInstance();

    /**
     * Returns true if the activity is currently being recreated because of runtime configuration change
     * (e.g. screen orientation changes)
     *
     * @return true if the activity is being recreated because of a configuration change, otherwise false (e.g. normal lifecycle destroy is happening)
     */
    boolean isChangingConfiguration();

}
