/*
 * Runs a business search by name and location as a Single that emits the business list from the
 * response. The raw response is logged on success before it is reduced to that list.
 */
package business.search;

import java.util.Collection;

import app.log.Logger;

import network.GsonApiClient;

import app.reactive.SingleFactory;

import rx.Single;

import jalmelia.coupon.domain.repository.business.model.BusinessSearchResponse;

public final class BusinessSearchRepository implements SingleFactory {

  public final GsonApiClient api;

  public BusinessSearchRepository(GsonApiClient yelpApi) {
    this.api = yelpApi;
  }

  @Override
  public Single create(String name, double latitude, double longitude) {
    // doOnSuccess comes before map, so the log shows the whole response rather than only the list.
    // A failed search skips both steps and its error reaches the subscriber unchanged.
    Single businesses = api.searchBusinesses(latitude, longitude, name).doOnSuccess(response -> logResponse(response)).map(response -> toBusinessList(response));
    return businesses;
  }

  public static final void logResponse(BusinessSearchResponse response) {
    Logger.debug("info", "data received: " + response);
  }

  public static final Collection toBusinessList(BusinessSearchResponse response) {
    return response.getBusinessList();
  }
}
