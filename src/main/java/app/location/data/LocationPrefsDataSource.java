/*
 * Keeps the current Location as one serialized string in SharedPreferences. observeItems reads and
 * deserializes it each time its Observable is subscribed, and wraps the result in a SourcedData
 * tagged DISK. storeLocation serializes and saves a Location when its Completable runs. Both sides
 * use the same key and serializer, so what one writes the other can read.
 */
package app.location.data;

import java.util.Objects;

import cache.ObjectSerializer;

import android.content.SharedPreferences;

import app.log.Logger;

import app.ui.inflation.LogTags;

import rx.Completable;
import rx.Observable;

import sourced.SourcedData;

import app.backend.SessionApi;

import jalmelia.coupon.model.storage.Location;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Serves location from shared preferences
 */
public final class LocationPrefsDataSource implements SessionApi {
    public static final Companion COMPANION = new Companion(null);
    public static final String LOCATION_KEY = "prefs.data.source.location";

    public final SharedPreferences prefs;
    public final ObjectSerializer serializer;

    public LocationPrefsDataSource(SharedPreferences prefs, ObjectSerializer serializer) {
        this.prefs = Objects.requireNonNull(prefs);
        this.serializer = Objects.requireNonNull(serializer);
    }

    /** {@inheritDoc} */
    @Override
    public Observable<SourcedData> observeItems() {
        // Logged when observeItems is called, not on each subscription.
        Logger.debug(LogTags.tagOf(this), "New location request has been received");

        // fromCallable defers the read, so each subscriber sees the value stored at that moment. A
        // missing key yields null, which parseLocation passes through as a null Location.
        return Observable.fromCallable(this::readStoredJson)
                .map(this::parseLocation)
                .map(LocationPrefsDataSource::toDiskResult);
    }

    private String readStoredJson() {
        return prefs.getString(LOCATION_KEY, null);
    }

    private Location parseLocation(String json) {
        return json == null ? null : this.serializer.deserialize(json, Location.class);
    }

    private static SourcedData toDiskResult(Location location) {
        return new SourcedData(false, SourcedData.DataSource.DISK, location, 1, null);
    }

    public Completable storeLocation(Location location) {
        // Rejects null at call time, before any Completable is returned.
        Objects.requireNonNull(location, "data");
        Logger.debug(LogTags.tagOf(this), "Going to store a new location: " + location);

        return Completable.fromAction(() -> {
            // Runs only on subscription. apply updates the in-memory preferences at once and
            // writes to disk in the background, so the log after it does not mean the disk write
            // has finished.
            prefs.edit().putString(LOCATION_KEY, (String) serializer.serialize(location)).apply();
            Logger.debug(LogTags.tagOf(this), "Saved new location");
        });
    }

    @Override
    public Completable store(Object o) {
        // Any argument that isn't a Location fails here with ClassCastException.
        return storeLocation((Location) o);
    }


    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
