/*
 * Loads gas stations near the device's location, keeps them in a sorted in-memory list and drives
 * a GasStationsView through its loading, content and empty states. A load follows the location
 * stream, fetches station data for each location, waits for the first up-to-date result, keeps the
 * stations with prices, then sorts and shows them on the main thread. The cached list is shared by
 * loading, sorting and display: onStart reuses it when non-empty, while reloadGasStations clears
 * it first. Errors at any stage end in onLoadError, which picks an empty-state message by
 * exception type.
 */
package jalmelia.coupon.ui.feed.gas;

import base.BasePresenter;
import base.ConnectionException;
import errors.EmptyResultException;

import views.GasStationsView;

import app.data.CouponUtils;

import app.log.Logger;

import android.content.Context;

import androidx.annotation.NonNull;

import products.ProductRepository;

import location2.LocationCoordinator;

import sourced.SourcedData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import jalmelia.coupon.model.GasStation;
import jalmelia.coupon.model.LatLng;
import jalmelia.coupon.model.storage.Location;

public class GasStationsPresenterImpl extends BasePresenter implements GasStationPresenter {
    public final ProductRepository repository;
    public final LocationCoordinator locationProvider;
    public final List<GasStation> gasStations;
    public final GasStationComparator priceComparator = new GasStationComparator(GasStationPresenter.SortOrder.PRICE);
    public final GasStationComparator distanceComparator = new GasStationComparator(GasStationPresenter.SortOrder.DISTANCE);
    /**
     * Price order is used until setSortOrder picks another; sortOrder itself starts null, so the
     * first setSortOrder call on a loaded list always takes effect.
     */
    public GasStationComparator comparator = priceComparator;
    public SortOrder sortOrder;
    /**
     * Written from the location stream, which may run off the main thread, hence volatile.
     */
    public volatile LatLng lastLocation;

    public GasStationsPresenterImpl(ProductRepository repository, LocationCoordinator locationProvider) {
        this.repository = repository;
        this.locationProvider = locationProvider;
        this.gasStations = new LinkedList<>();
    }

    /**
     * Hides content, empty state and loading together so each load or error starts from a blank
     * screen; does nothing without an attached view.
     */
    private void resetViewState() {
        if (getView() != null) {
            ((GasStationsView) getView()).setContentVisible(false);
            ((GasStationsView) getView()).setEmptyStateVisible(false);
            ((GasStationsView) getView()).setLoading(false);
        }
    }

    private void loadGasStations(boolean fromStart) {
        resetViewState();
        if (fromStart) {
            gasStations.clear();
        }
        // Non-empty only when fromStart is false and an earlier load succeeded, so returning to
        // the screen shows the cached list without refetching.
        if (gasStations.size() > 0) {
            showGasStations();
        } else {
            setLoading(true);
            // Each location emission triggers a fetch; null results and results not yet up to date
            // are skipped, and takeFirst ends the stream at the first up-to-date one, so later
            // location updates do not reload. An EmptyResultException thrown by filterWithPrices
            // travels down the same stream to onLoadError.
            addSubscription(((Observable<Location>) locationProvider.observeLocation(null, 0))
                    .onErrorResumeNext((err) -> {
                        // Any location failure becomes a ConnectionException, which onLoadError
                        // maps to its own empty-state message.
                        throw new ConnectionException();
                    })
                    .subscribeOn(Schedulers.io())
                    .doOnNext(this::updateLocation)
                    .flatMap(this::fetchGasStations)
                    .filter((v) -> v != null)
                    .takeFirst(SourcedData::isUpToDate)
                    .map(d -> (List<GasStation>) d.getData())
                    .map(this::filterWithPrices)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onGasStationsLoaded,
                            this::onLoadError));
        }
    }

    public final void updateLocation(Location l) {
        lastLocation = new LatLng(l.getLat(), l.getLng());
    }

    private void onGasStationsLoaded(Collection<GasStation> gasStations) {
        // Replaces the cache wholesale and sorts it with the current comparator before display, so
        // a reload keeps the chosen order.
        this.gasStations.clear();
        this.gasStations.addAll(gasStations);
        Collections.sort(this.gasStations, comparator);
        showGasStations();

    }

    private void setLoading(boolean visible) {
        if (getView() != null) {
            ((GasStationsView) getView()).setLoading(visible);
        }
    }

    private void showGasStations() {
        if (getView() != null) {
            setLoading(false);
            ((GasStationsView) getView()).showGasStations(this.gasStations);
            ((GasStationsView) getView()).setContentVisible(true);
        }
    }

    private void onLoadError(@NonNull Throwable e) {
        Logger.logException("GasStationsPresenter", "Gas stations load error: " + e.getClass().getSimpleName() + " - " + e.getMessage(), e);
        if (getView() != null) {
            // The message is chosen by exception type; only the fallback case passes a non-zero
            // action title.
            if (e instanceof EmptyResultException) {
                ((GasStationsView) getView()).showEmptyState(2131951652, 0, 0);
            } else if (e instanceof ConnectionException) {
                ((GasStationsView) getView()).showEmptyState(2131951884, 0, 0);
            } else {
                ((GasStationsView) getView()).showEmptyState(2131951651, 0, 2131951653);
            }
            // Clears loading and content, but also hides the empty state, so making it visible
            // must come after this call.
            resetViewState();
            ((GasStationsView) getView()).setEmptyStateVisible(true);
        }
    }

    /**
     * Example: for stations A with prices and B without, the result is [A]; for B alone it is [B];
     * for an empty input it throws.
     */
    public final List<GasStation> filterWithPrices(Collection<GasStation> gasStations) {
        List<GasStation> result = new ArrayList<>();
        for (GasStation g : gasStations) {
            if (g.hasGasPrices()) {
                result.add(g);
            }
        }
        // fall back to all stations when none of them has prices
        if (result.size() == 0) {
            result.addAll(gasStations);
        }
        // Reached only when the input itself is empty; the exception is thrown inside the stream's
        // map and so reaches onLoadError.
        if (result.size() == 0) {
            throw new EmptyResultException();
        }
        return result;
    }

    @Override
    public void reloadGasStations() {
        loadGasStations(true);
    }

    @Override
    public void setSortOrder(SortOrder sortOrder) {
        // Ignores a repeat of the current order and any change while no stations are loaded; in
        // the latter case comparator keeps its previous value.
        if (this.sortOrder == sortOrder || gasStations.isEmpty()) {
            return;
        }
        this.sortOrder = sortOrder;
        if (sortOrder == GasStationPresenter.SortOrder.DISTANCE) {
            comparator = distanceComparator;
            Collections.sort(gasStations, comparator);
        } else {
            comparator = priceComparator;
            Collections.sort(gasStations, comparator);
        }
        showGasStations();
    }

    public void loadIfNeeded() {
        loadGasStations(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        loadIfNeeded();
    }

    public final Observable<SourcedData> fetchGasStations(@NonNull Location l) {
        return repository.getCoupons(l.getLat(), l.getLng(), l.getZipCode());
    }

    @Override
    public void openDirections(GasStation gasStation) {
        // Directions need the station's coordinates; without an address or a location nothing
        // happens.
        LatLng station = gasStation.getAddress() == null
                ? null
                : gasStation.getAddress().getLocation();
        // The view doubles as the Context for launching directions, so a view that is not a
        // Context also does nothing.
        if (getView() != null && getView() instanceof Context && station != null) {
            CouponUtils.openDirectionsBetween(null, station.toGmsLatLng(), (Context) getView());
        }
    }

    /**
     * Sorts ascending by one key chosen at construction; stations missing that key sort before all
     * others.
     */
    public static class GasStationComparator implements Comparator<GasStation> {
        public final SortOrder sortOrder;

        public GasStationComparator(SortOrder sortOrder) {
            this.sortOrder = sortOrder;
        }

        @Override
        public int compare(GasStation g1, GasStation g2) {
            return compareBySortOrder(g1, g2);
        }

        public int compareBySortOrder(GasStation g1, GasStation g2) {
            if (sortOrder == SortOrder.DISTANCE) {
                return compareByDistance(g1, g2);
            } else {
                return compareByPrice(g1, g2);
            }
        }

        // stations without a value come first
        public final int compareByDistance(GasStation g1, GasStation g2) {
            Double d1 = g1.parseDistance();
            Double d2 = g2.parseDistance();
            // Example: d1 null and d2 3.0 gives -1, d1 2.0 and d2 null gives 1, both null gives 0,
            // otherwise Double.compare decides.
            return d1 == null || d2 == null
                    ? (d1 == null ? (d2 == null ? 0 : -1) : 1)
                    : Double.compare(d1, d2);
        }

        public final int compareByPrice(GasStation g1, GasStation g2) {
            Double c1 = g1.getCheapestOrNull();
            Double c2 = g2.getCheapestOrNull();
            // Same null-first rule as distance, applied to each station's cheapest price.
            return c1 == null || c2 == null
                    ? (c1 == null ? (c2 == null ? 0 : -1) : 1)
                    : Double.compare(c1, c2);
        }
    }
}
