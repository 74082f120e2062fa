package presentation;

import app.log.Logger;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * The base of the list screens' presenters: holds the attached view (null while none is), the
 * subscriptions of the loads it started (cancelled when the view detaches), and the base error
 * handling: the error is logged and the screen's loading indicator stops.
 */
public abstract class BasePresenter<V> {
    private V view;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    public void attachView(V view) {
        this.view = view;
    }

    /** Cancels the loads still running; their results would have no view to go to. */
    public void detachView() {
        view = null;
        subscriptions.unsubscribe();
        subscriptions = new CompositeSubscription();
    }

    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /** Called when the screen starts; subclasses load what it shows. */
    public void onStart() {
        Logger.debug(getClass().getSimpleName(), "onStart");
    }

    public void onError(Throwable throwable) {
        Logger.logException(throwable);
        if (view instanceof mvp.AppListsView) {
            ((mvp.AppListsView) view).setLoading(false);
        }
    }
}
