/*
 * Ties an activity's lifecycle to a presenter. onCreate reuses a presenter carried over a
 * configuration change or creates one, then attaches the view, and onDestroy detaches it.
 * onRetainCustomNonConfigurationInstance packs the presenter and an extra object into a
 * RetainedState for the next onCreate. The other lifecycle hooks do nothing.
 */
package mvp;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

/**
 * The impl of {@link ActivityMvpDelegate}
 */
public class ActivityMvpDelegateImpl implements ActivityMvpDelegate {

    public ActivityMvpCallback callback;
    public PresenterDelegate presenterDelegate;

    public ActivityMvpDelegateImpl(ActivityMvpCallback callback) {
        if (callback == null) {
            throw new NullPointerException("MvpDelegateCallback is null!");
        }
        this.callback = callback;
    }

    /**
     * Created lazily on first use and then reused for the life of this delegate.
     */
    public PresenterDelegate getPresenterDelegate() {
        if (presenterDelegate == null) {
            presenterDelegate = new PresenterDelegate(callback);
        }
        return presenterDelegate;
    }


    @Override
    public void onContentChanged() {

    }

    @Override
    public void onCreate(Bundle bundle) {
        // Try to recycle presenter
        RetainedState lastInstance = (RetainedState) callback.getLastCustomNonConfigurationInstance();
        // The cast requires the last retained instance to be null or a RetainedState. A reused
        // presenter is set directly without initPresenter, but attachView runs on both paths.
        if (lastInstance != null && lastInstance.presenter != null) {

            callback.setPresenter(lastInstance.presenter);

        } else {
            // No presenter available, so create a new presenter
            getPresenterDelegate().initPresenter();
        }

        getPresenterDelegate().attachView();
    }

    @Override
    public void onDestroy() {
        getPresenterDelegate().detachView();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {

    }

    /**
     * Collects the presenter (if it should be retained) and the retained instance of the callback
     *
     * @return the retained state, or null if there is nothing to retain
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        MvpPresenter presenter = null;
        // The presenter is kept only when the callback retains instances. Example: not retaining
        // and no retained instance gives null, so the next onCreate creates a new presenter.
        if(callback.isRetainingInstance()){
            presenter = callback.getPresenter();
        }
        Object object = callback.getRetainedInstance();
        if(presenter == null && object == null){
            return null;
        } else {
            return new RetainedState(presenter, object);
        }
    }

}
