package mvp;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * A Delegate that could delegate the
 * <ul>
 * <li>attachView()</li>
 * <li>initPresenter()</li>
 * <li>detachView</li>
 * </ul>
 * for the current {@link #callback} to this instance
 */
public class PresenterDelegate {
    public MvpDelegateCallback callback;

    /**
     * Creates the new PresenterDelegate instance
     *
     * @param callback This is the callback for which this class delegates
     *                 initPresenter(), attachView() and detachView()
     */
    public PresenterDelegate(MvpDelegateCallback callback) {
        // Fails at construction rather than on the first delegated call.
        if (callback == null) {
            throw new NullPointerException("MvpDelegateCallback is null!");
        }
        this.callback = callback;
    }

    /**
     * If the presenter is not available, a new presenter instance will be created
     */
    public void initPresenter() {
        // Create new  presenter!
        MvpPresenter p = callback.getPresenter();
        // An existing presenter is kept; createPresenter is called only when none is set.
        if (p == null) {
            p = callback.createPresenter();

            // A null from createPresenter fails here rather than later in attachView.
            if (p == null) {
                throw new NullPointerException("Presenter is null! Do you return null in createPresenter()?");
            }
            callback.setPresenter(p);

        }
    }

    /**
     * Attach the Activity/Fragment to the presenter
     * using {@link MvpPresenter#attachView(MvpView)}
     */
    public void attachView() {
        // initPresenter or setPresenter must have run first, or this throws NullPointerException.
        requirePresenter().attachView(callback.getMvpView());
    }

    /**
     * Detaches the Activity/Fragment from the presenter
     * using {@link MvpPresenter#detachView(boolean)}
     */
    public void detachView() {
        // Detaching also needs a presenter; isRetainingInstance is passed on unchanged.
        requirePresenter().detachView(callback.isRetainingInstance());
    }

    /**
     * Return the Presenter or throws a NullPointerException is Presenter is null
     *
     * @return the current presenter
     */
    public final MvpPresenter requirePresenter() {
        final MvpPresenter p = callback.getPresenter();
        if (p == null) {
            throw new NullPointerException("Presenter returned from getPresenter() is null");
        }

        return p;
    }
}
