/*
 * Combines locations pushed in through updateLocation with the items emitted by every SessionApi
 * repository, and exposes the result as Observables of Location. updateLocation publishes a
 * SourcedData into a replay subject that keeps only the latest value, then stores the location in
 * each repository on the io scheduler. observeLocation waits for the first item that has data from
 * a matching source and can fail with LocationTimeoutException, while observeLocations streams
 * every item that has data. A repository error becomes an empty SourcedData, which the data
 * filters drop. Store failures are only logged.
 */
package location2;

import app.backend.SessionApi;

import errors.LocationTimeoutException;

import functions.Function1;

import app.items.ItemSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import app.log.Logger;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subjects.ReplaySubject;
import rx.subjects.SerializedSubject;

import sourced.SourcedData;
import sourced.SourcedData.DataSource;

import app.ui.inflation.LogTags;

import jalmelia.coupon.model.storage.Location;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LocationCoordinator {
   public static final LocationCoordinator.Companion Companion = new LocationCoordinator.Companion((DefaultConstructorMarker)null);
   public final ItemSource locationSettings;
   public final SessionApi[] repositories;
   /**
    * Replays just the latest update, so a subscriber arriving after updateLocation still receives
    * it. Serialization makes onNext calls from several threads arrive one at a time.
    */
   public final SerializedSubject locationSubject;

   public LocationCoordinator(ItemSource locationSettingsRepository, SessionApi... repositories) {
      Intrinsics.checkNotNullParameter(locationSettingsRepository, "locationSettingsRepository");
      Intrinsics.checkNotNullParameter(repositories, "repositories");
      this.locationSettings = locationSettingsRepository;
      this.repositories = repositories;
      this.locationSubject = ReplaySubject.createWithSize(1).toSerialized();
   }

   /**
    * The static helpers from here down are the bodies of the lambdas in the instance methods; each
    * filter or map pair applies a Function1 and casts its result.
    */
   public static final void invokeErrorHandler(Function1 handler, Object error) {
      handler.invoke(error);
   }

   // Default-argument bridge: bit 2 of the mask selects the default data source
   public static void updateLocationWithDefaults(LocationCoordinator coordinator, Location location, DataSource dataSource, int mask, Object marker) {
      coordinator.updateLocation(location, (mask & 2) != 0 ? DataSource.UNKNOWN : dataSource);
   }

   // Default-argument bridge: bit 1 selects the default data source, bit 2 disables the timeout
   public static Observable observeLocationWithDefaults(LocationCoordinator coordinator, DataSource dataSource, long timeoutSeconds, int mask, Object marker) {
      // With mask 3 both defaults apply, giving observeLocation(UNKNOWN, 0): any source is
      // accepted and no timeout is added.
      return coordinator.observeLocation((mask & 1) != 0 ? DataSource.UNKNOWN : dataSource, (mask & 2) != 0 ? 0L : timeoutSeconds);
   }

   public static final Location requestedLocationOf(SourcedData data) {
      return (Location)data.getData();
   }

   public static final Location mapRequestedLocation(Function1 mapper, Object item) {
      return (Location)mapper.invoke(item);
   }

   public static final Boolean requestedHasData(SourcedData data) {
      return data.hasData();
   }

   public static final Boolean filterRequestedHasData(Function1 predicate, Object item) {
      return (Boolean)predicate.invoke(item);
   }

   // A missing or unknown requested source accepts data from any source
   public static final Boolean matchesDataSource(DataSource dataSource, SourcedData data) {
      return dataSource == null || dataSource == DataSource.UNKNOWN || data.getDataSource() == dataSource;
   }

   public static final Boolean filterMatchingSource(Function1 predicate, Object item) {
      return (Boolean)predicate.invoke(item);
   }

   /**
    * The error is ignored; the resulting item has no data, so the hasData filters discard it.
    */
   public static final SourcedData emptyOnError(Throwable error) {
      return new SourcedData(false, DataSource.UNKNOWN, null);
   }

   public static final SourcedData mapErrorToEmpty(Function1 mapper, Object error) {
      return (SourcedData)mapper.invoke(error);
   }

   public static final Boolean locationHasData(SourcedData data) {
      return data.hasData();
   }

   public static final Boolean filterLocationHasData(Function1 predicate, Object item) {
      return (Boolean)predicate.invoke(item);
   }

   public static final Location locationOf(SourcedData data) {
      return (Location)data.getData();
   }

   public static final Location mapLocation(Function1 mapper, Object item) {
      return (Location)mapper.invoke(item);
   }

   /**
    * Completion callback for a store; it intentionally does nothing.
    */
   public static final void onLocationPersisted() {
   }

   /**
    * Returns Unit so it fits the Function1 error handler used in persistLocation.
    */
   public static final Unit logPersistError(Throwable error) {
      Logger.logException(error);
      return Unit.INSTANCE;
   }

   public final void updateLocation(Location location, DataSource dataSource) {
      Intrinsics.checkNotNullParameter(location, "location");
      Intrinsics.checkNotNullParameter(dataSource, "dataSource");
      // Publishing comes before persisting, so observers see the new location without waiting for
      // any store to finish.
      this.locationSubject.onNext(new SourcedData(false, dataSource, location, 1, null));
      this.persistLocation(location);
   }

   /**
    * Merges the replayed update with the repository chain and keeps only items that have data.
    * takeFirst then emits one item whose source matches and completes. A timeoutSeconds of 0 means
    * no timeout. With 5, if no matching item arrives within five seconds, the subscriber gets
    * LocationTimeoutException instead.
    */
   public final Observable observeLocation(DataSource dataSource, long timeoutSeconds) {
      Observable merged = Observable.merge(this.locationSubject, this.mergeRepositories());
      Function1 hasData = item -> requestedHasData((SourcedData)item);
      Observable withData = merged.filter(item -> filterRequestedHasData(hasData, item));
      Function1 sourceMatches = item -> matchesDataSource(dataSource, (SourcedData)item);
      Observable first = withData.takeFirst(item -> filterMatchingSource(sourceMatches, item));
      Function1 toLocation = item -> requestedLocationOf((SourcedData)item);
      Observable locations = first.map(item -> mapRequestedLocation(toLocation, item));
      Intrinsics.checkNotNullExpressionValue(locations, "map(...)");
      if (timeoutSeconds != 0L) {
         locations = locations.timeout(timeoutSeconds, TimeUnit.SECONDS, Observable.error(new LocationTimeoutException()));
         Intrinsics.checkNotNullExpressionValue(locations, "timeout(...)");
      }

      return locations;
   }

   /**
    * Observable.toSingle needs the settings stream to emit exactly one item and complete;
    * otherwise the Single fails.
    */
   public final Single getLocationSingle() {
      Single single = this.locationSettings.observeItems().toSingle();
      Intrinsics.checkNotNullExpressionValue(single, "toSingle(...)");
      return single;
   }

   /**
    * concat subscribes to repositories in array order, each only after the previous one completes.
    * An empty array yields a stream that completes at once.
    */
   public final Observable mergeRepositories() {
      SessionApi[] repositories = this.repositories;
      Collection sources = new ArrayList(repositories.length);
      int count = repositories.length;
      int index = 0;

      while(index < count) {
         SessionApi repository = repositories[index];
         Observable observable = repository.observeItems();
         Function1 errorMapper = error -> emptyOnError((Throwable)error);
         // onErrorReturn turns a failure into one empty item and completes that source, so concat
         // moves on to the next repository instead of failing.
         Observable guarded = observable.onErrorReturn(error -> mapErrorToEmpty(errorMapper, error));
         sources.add(guarded);
         ++index;
      }

      return Observable.concat(sources);
   }

   /**
    * Unlike observeLocation, this applies no source filter and does not stop after one item, so it
    * emits every location with data, including the replayed latest one.
    */
   public final Observable observeLocations() {
      Observable merged = Observable.merge(this.locationSubject, this.mergeRepositories());
      Function1 hasData = item -> locationHasData((SourcedData)item);
      Observable withData = merged.filter(item -> filterLocationHasData(hasData, item));
      Function1 toLocation = item -> locationOf((SourcedData)item);
      Observable locations = withData.map(item -> mapLocation(toLocation, item));
      Intrinsics.checkNotNullExpressionValue(locations, "map(...)");
      return locations;
   }

   /**
    * Each store is fire-and-forget: subscribeOn moves the work to the io scheduler, and this
    * method returns before any store finishes. With no repositories, it only writes the debug log.
    */
   public final void persistLocation(Location location) {
      Logger.debug(LogTags.tagOf(this), "Requested to persist a new location: " + location);

      for(SessionApi repository : this.repositories) {
         Completable completable = repository.store(location).subscribeOn(Schedulers.io());
         Action0 onComplete = () -> onLocationPersisted();
         Function1 errorHandler = error -> logPersistError((Throwable)error);
         completable.subscribe(onComplete, error -> invokeErrorHandler(errorHandler, error));
      }

   }

   /**
    * Holds no members; it exists only as the static Companion instance.
    */
   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
