package locationnetwork;

import android.annotation.SuppressLint;

import app.backend.SessionApi;
import app.log.Logger;
import app.ui.inflation.LogTags;

import com.google.android.gms.location.FusedLocationProviderClient;

import jalmelia.coupon.model.storage.Location;

import rx.Completable;
import rx.Observable;

import sourced.SourcedData;

/**
 * Serves the device's location as Play services' fused provider last fixed it (from Wi-Fi and cell
 * networks or GPS), as a NETWORK result. LocationCoordinator reads it after the stored (disk) one.
 */
public final class NetworkLocationRepository implements SessionApi {
    public final FusedLocationProviderClient locationClient;

    public NetworkLocationRepository(FusedLocationProviderClient locationClient) {
        this.locationClient = locationClient;
    }

    /**
     * One result per subscription, then completion: the last fix, or null data when the device has
     * none yet. Without the location permission, or without Play services, the stream fails; the
     * coordinator then goes on with its other sources.
     */
    @SuppressLint("MissingPermission")
    @Override
    public Observable<SourcedData> observeItems() {
        Logger.debug(LogTags.tagOf(this), "New network location request has been received");
        return Observable.create(subscriber -> {
            locationClient.getLastLocation()
                    .addOnSuccessListener(fix -> {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(toNetworkResult(fix));
                            subscriber.onCompleted();
                        }
                    })
                    .addOnFailureListener(error -> {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(error);
                        }
                    });
        });
    }

    private static SourcedData toNetworkResult(android.location.Location fix) {
        Location location = fix == null ? null : new Location(fix.getLatitude(), fix.getLongitude(), fix.getTime());
        return new SourcedData(false, SourcedData.DataSource.NETWORK, location);
    }

    /**
     * The coordinator writes each new location to every source; this one only reads the device's
     * fixes, so there is nothing to keep and the write completes at once.
     */
    @Override
    public Completable store(Object item) {
        return Completable.complete();
    }
}
