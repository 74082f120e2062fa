/*
 * Presenter for the near-places screen. onStart and refresh start a load through placesSource on
 * an io thread. The result comes back on the main thread to onPlacesLoaded or onError, which
 * replace the loading indicator with the store list or an empty state.
 */
package nearplaces;

import java.util.Collection;

import app.reactive.SingleFactory;
import base.BasePresenter;

import jalmelia.coupon.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the stores named storeName around one point through the places source, and shows them,
 * or an empty state when there are none or the load fails.
 */
public class DefaultNearPlacesPresenter extends BasePresenter<NearPlacesView> implements NearPlacesPresenter {
    private final double latitude;
    private final double longitude;
    private final String storeName;
    private final SingleFactory placesSource;

    public DefaultNearPlacesPresenter(double latitude, double longitude, String storeName, SingleFactory placesSource) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.storeName = storeName;
        this.placesSource = placesSource;
    }

    @Override
    public void onStart() {
        super.onStart();
        refresh();
    }

    @Override
    public void refresh() {
        // With no view there is nothing to show, so no load starts; a later onStart or refresh has
        // to start it.
        if (!isViewAttached()) {
            return;
        }
        getView().setEmptyStateVisible(false);
        getView().setLoadingIndicatorVisible(true);
        // The source takes name, latitude, longitude in that order. Results are moved to the main
        // thread because both handlers touch the view.
        addSubscription(placesSource.create(storeName, latitude, longitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(places -> onPlacesLoaded((Collection) places), error -> onError((Throwable) error)));
    }

    private void onPlacesLoaded(Collection places) {
        // The view may have detached while the load ran; the result is then dropped.
        if (!isViewAttached()) {
            return;
        }
        getView().setLoadingIndicatorVisible(false);
        if (places == null || places.isEmpty()) {
            getView().setContentVisible(false);
            // The icon and the title come from resources, and 0 leaves the subtitle without a
            // resource.
            getView().setEmptyState(R.drawable.near_places_empty, R.string.near_places_empty, 0);
            getView().setEmptyStateVisible(true);
        } else {
            getView().showStores(places);
            getView().setContentVisible(true);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // super.onError runs even without a view; only the view updates need it to be attached.
        // The icon is the same as for an empty result, but the title is the error text.
        super.onError(throwable);
        if (!isViewAttached()) {
            return;
        }
        getView().setLoadingIndicatorVisible(false);
        getView().setContentVisible(false);
        getView().setEmptyState(R.drawable.near_places_empty, R.string.near_places_error, 0);
        getView().setEmptyStateVisible(true);
    }
}
