/*
 * Presents nearby deals: it gets a location, fetches brands near it, and drives the view's
 * loading, content, empty and error states. loadDeals feeds locationDeals, which tries a network
 * location and falls back to another request, into a stream that keeps the first acceptable result
 * and rejects empty lists with EmptyResultException. On any error it retries the location and
 * fetch once with a looser filter. Work runs on the io scheduler, and results reach
 * showFetchedDeals or onError on the main thread. The hasLoaded flag is set by either outcome and
 * stops onStart from loading again.
 */
package app.localfeed;

import base.BasePresenter;
import errors.EmptyResultException;

import products.ProductRepository;

import app.log.Logger;

import java.util.Collection;

import location2.LocationCoordinator;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import sourced.SourcedData;

import jalmelia.coupon.R;
import jalmelia.coupon.model.localfeed.LocalDeal;
import jalmelia.coupon.model.storage.Location;

/**
 * Presenter handler for local content
 */
public final class LocalFeedPresenterImpl extends BasePresenter implements LocalFeedPresenter {

  public final ProductRepository domainService;
  public final LocationCoordinator locationService;

  /**
   * Set once deals are shown or an error is handled; onStart reloads only while it is false.
   * Nothing here resets it, so later loads come only from onRefresh or reloadDeals.
   */
  public boolean hasLoaded;

  public LocalFeedPresenterImpl(@NotNull final ProductRepository domainService,
                                @NotNull final LocationCoordinator locationService) {
    this.domainService = domainService;
    this.locationService = locationService;
  }

  /**
   * Reload deals, accepting only network location results
   */
  @Override
  public void onRefresh() {
    // Passes true, so isNetworkContentValid rejects any result whose source is not NETWORK.
    loadDeals(true);
  }

  /**
   * Phone entered
   */
  @Override
  public void onPhoneEntered(@NotNull final String phone) {
    final LocalFeedView view = (LocalFeedView) getView();
    if (view != null) {
      view.showPhone(phone);
    }
  }

  /**
   * Coupon selected
   */
  @Override
  public void onCouponSelected(@NotNull final LocalDeal coupon) {
    final LocalFeedView view = (LocalFeedView) getView();
    if (view != null) {
      view.showCoupon(coupon);
    }
  }

  /**
   * Load deals from any location source
   */
  public void reloadDeals() {
    // Passes false, so any up-to-date result with data is accepted whatever its source.
    loadDeals(false);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Loads only on starts before the first result or error; later starts keep the current view
    // state.
    if(!hasLoaded) {
      reloadDeals();
    }
  }

  @Override
  public void onError(@NotNull final Throwable throwable) {
    // Marked as loaded even on failure, so a later onStart does not retry automatically.
    hasLoaded = true;

    final LocalFeedView view = (LocalFeedView) getView();
    if (view != null) {
      view.setContentVisible(true);
    }
    // An empty list is an expected outcome: it shows the empty-state message and view instead of
    // going through the base class's error handling.
    if (throwable instanceof EmptyResultException) {
      final LocalFeedView viewToStopLoading = (LocalFeedView) getView();
      if (viewToStopLoading != null) {
        viewToStopLoading.setLoading(false);
      }
      final LocalFeedView viewForMessage = (LocalFeedView) getView();
      if (viewForMessage != null) {
        viewForMessage.showMessage(R.string.empty_nearby_coupons, 0, 0);
      }
      final LocalFeedView viewToShowEmpty = (LocalFeedView) getView();
      if (viewToShowEmpty != null) {
        viewToShowEmpty.setEmptyVisible(true);
      }
    } else {
      super.onError(throwable);
    }

    // Runs after both branches, so progress is hidden whatever the error was.
    LocalFeedView viewToHideProgress = (LocalFeedView) getView();
    if (viewToHideProgress != null) {
      viewToHideProgress.hideProgress();
    }
  }

  /**
   * Load nearby deals, optionally accepting only network location results
   */
  public final void loadDeals(final boolean networkOnly) {
    // Each step fetches the view again and skips that step when it is null.
    final LocalFeedView viewToHideContent = (LocalFeedView) getView();
    if (viewToHideContent != null) {
      viewToHideContent.setContentVisible(false);
    }
    final LocalFeedView viewToHideEmpty = (LocalFeedView) getView();
    if (viewToHideEmpty != null) {
      viewToHideEmpty.setEmptyVisible(false);
    }
    final LocalFeedView viewToShowLoading = (LocalFeedView) getView();
    if (viewToShowLoading != null) {
      viewToShowLoading.setLoading(true);
    }

    // takeFirst keeps the first up-to-date result with data (from NETWORK only when networkOnly is
    // true) and ends the stream. checkNotEmpty then throws for an empty list, and that error, like
    // any upstream error, switches to retryLocationAfterError. Example: with networkOnly true, a
    // fresh non-network result is skipped; a fresh network result with zero items triggers the
    // retry, and an empty retry result reaches onError as EmptyResultException.
    final Observable dealLocationObservable = locationDeals()
      .takeFirst(content -> isNetworkContentValid(networkOnly, (SourcedData) content))
      .doOnNext(content -> checkNotEmpty((SourcedData) content))
      .onErrorResumeNext(err -> retryLocationAfterError(LocalFeedPresenterImpl.this, (Throwable) err))
      .map(content -> (Collection) ((SourcedData) content).getData())
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread());

    // Both callbacks run on the main thread because of the observeOn above.
    addSubscription(dealLocationObservable.subscribe(data -> showFetchedDeals((Collection) data), (Action1<Throwable>) throwable -> onError(throwable)));
  }

  /**
   * Load deals from a location
   */
  public final Observable locationDeals() {
    // Each emitted location triggers a brand fetch for its latitude and longitude, and flatMap
    // merges those fetches into one stream.
    return locationWithRetry()
      .flatMap(location -> loadNearbyDeals(this, (Location) location));
  }

  /**
   * Load a network location, falling back to another location request on failure
   */
  public final Observable locationWithRetry() {
    // Requests a NETWORK-sourced location with the argument 5; any error from that request
    // switches to fallbackLocation.
    return locationService.observeLocation(SourcedData.DataSource.NETWORK, 5L)
      .onErrorResumeNext(err -> fallbackLocation(LocalFeedPresenterImpl.this, (Throwable) err));
  }

  public final void checkNotEmpty(@NotNull final SourcedData content) {
    final Collection data = (Collection) content.getData();
    // A null data collection passes; only a non-null empty one throws, which sends the stream into
    // its error path.
    if (data != null && data.size() == 0) {
      throw new EmptyResultException();
    }
  }

  /**
   * Load nearby deals for a location
   */
  private static Observable loadNearbyDeals(final LocalFeedPresenterImpl presenter, final Location location) {
    // subscribeOn io keeps the repository call off the main thread even though it runs inside
    // flatMap.
    return presenter.domainService.getBrands(location.getLat(), location.getLng())
      .subscribeOn(Schedulers.io());
  }

  /**
   * Location request used after the network location failed
   */
  private static Observable fallbackLocation(final LocalFeedPresenterImpl presenter, final Throwable err) {
    // The error is ignored and a location is requested through the static helper with these fixed
    // arguments.
    return LocationCoordinator.observeLocationWithDefaults(presenter.locationService, null, 3L, 1, null);
  }

  /**
   * Logs the error and loads again, accepting any result that has data
   */
  private static Observable retryLocationAfterError(final LocalFeedPresenterImpl presenter, final Throwable err) {
    // Logs the error, then rebuilds the whole location-and-fetch chain. This filter accepts any
    // non-null result with data, ignoring freshness and source. An empty list still throws
    // EmptyResultException, which reaches onError because this path has no further fallback.
    Logger.logException(err);
    return presenter.locationDeals()
                                     .takeFirst(content -> content != null && ((SourcedData) content).hasData())
                                     .doOnNext(content -> presenter.checkNotEmpty((SourcedData) content));
  }

  /**
   * Show fetched deals
   */
  public final void showFetchedDeals(@NotNull final Collection data) {
    // The flag is set before touching the view, so it is recorded even when no view is attached.
    hasLoaded = true;

    final LocalFeedView view = (LocalFeedView) getView();
    if (view != null) {
      view.setLoading(false);
    }
    final LocalFeedView viewForDeals = (LocalFeedView) getView();
    if (viewForDeals != null) {
      viewForDeals.showDeals(data);
    }
    final LocalFeedView viewToShowContent = (LocalFeedView) getView();
    if (viewToShowContent != null) {
      viewToShowContent.setContentVisible(true);
    }
  }

  /**
   * Determine if location retrieved is acceptable based on request type
   */
  private static Boolean isNetworkContentValid(final boolean networkLocationOnly, final SourcedData content) {
    // Example: with networkLocationOnly true, fresh data from a non-NETWORK source returns false
    // and takeFirst waits for another emission; with false the same result passes.
    return content != null && content.hasData() && content.isUpToDate() &&
      (!networkLocationOnly || content.getDataSource() == SourcedData.DataSource.NETWORK);
  }
}
