/*
 * Runs a Play services location-settings check each time an Rx Observable built on this class is
 * subscribed, and passes the outcome to that subscriber. subscribe builds a
 * LocationSettingsRequest from the configured or default LocationRequest, records the subscriber
 * weakly, starts checkLocationSettings, and attaches listeners that deliver onNext and
 * onCompleted, or onError, through the reference captured for that call. Delivery is skipped if
 * the subscriber has been collected or has unsubscribed. An unsubscription hook only logs.
 */
package location;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;

import app.log.Logger;

import app.ui.inflation.LogTags;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

public final class LocationSettingsOnSubscribe implements Observable.OnSubscribe<LocationSettingsResponse> {
    @NotNull
    public final SettingsClient settingsClient;

    /**
     * When null, createLocationRequest builds a balanced-power request for every subscription.
     */
    @Nullable
    public final LocationRequest locationRequest;

    /**
     * Held weakly so a pending Task callback does not keep the subscriber reachable. Each
     * subscribe call replaces it; its callbacks use the reference captured by that same call.
     */
    @Nullable
    public WeakReference<Subscriber<? super LocationSettingsResponse>> subscriberRef;

    public LocationSettingsOnSubscribe(@NotNull SettingsClient client,
                                       @Nullable LocationRequest locationRequest) {
        Intrinsics.checkNotNullParameter(client, "client");
        this.settingsClient = client;
        this.locationRequest = locationRequest;
    }

    // Default-arguments constructor: bit 2 of the mask selects the default (null) request.
    public LocationSettingsOnSubscribe(SettingsClient client,
                                       LocationRequest locationRequest,
                                       int mask,
                                       DefaultConstructorMarker marker) {
        this(client, (mask & 2) != 0 ? null : locationRequest);
    }

    @Override
    public void call(Subscriber<? super LocationSettingsResponse> subscriber) {
        // Rx calls this once per subscription, and all the work happens in subscribe.
        subscribe(subscriber);
    }

    public final void addUnsubscribeHook(Subscriber<? super LocationSettingsResponse> subscriber) {
        subscriber.add(new LoggingUnsubscription());
    }

    public void subscribe(@NotNull Subscriber<? super LocationSettingsResponse> subscriber) {
        Intrinsics.checkNotNullParameter(subscriber, "subscriber");

        LocationSettingsRequest request = new LocationSettingsRequest.Builder()
                .addLocationRequest(createLocationRequest())
                .build();

        Intrinsics.checkNotNullExpressionValue(request, "build(...)");
        final WeakReference<Subscriber<? super LocationSettingsResponse>> ref = new WeakReference(subscriber);
        this.subscriberRef = ref;

        // checkLocationSettings starts the check asynchronously; subscribe returns at once, and
        // the listeners attached below receive the outcome later.
        Task<LocationSettingsResponse> task = this.settingsClient.checkLocationSettings(request);

        final var successHandler = new Function1() {
            public final Object invoke(Object data) {
                LocationSettingsResponse response = (LocationSettingsResponse) data;
                Intrinsics.checkNotNull(response);

                notifySuccess(ref, response);
                return Unit.INSTANCE;
            }
        };

        // Play services runs listeners added without an executor on the main thread.
        task
            .addOnSuccessListener(response -> successHandler.invoke(response))
            .addOnFailureListener(error -> notifyError(ref, error));

        // The hook only logs on unsubscribe and does not cancel the Task; a late result is dropped
        // by the isUnsubscribed checks in notifySuccess and notifyError.
        this.addUnsubscribeHook(subscriber);
    }

    /**
     * Returns the configured request, or a new PRIORITY_BALANCED_POWER_ACCURACY request each time
     * none was given.
     */
    public final LocationRequest createLocationRequest() {
        LocationRequest locationRequest = this.locationRequest;
        if (locationRequest != null) {
            return locationRequest;
        } else {
            LocationRequest request =
                    new LocationRequest().setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

            Intrinsics.checkNotNullExpressionValue(request, "setPriority(...)");
            return request;
        }
    }

    /**
     * Uses the field, so it reaches the subscriber of the latest subscribe call, or nobody if none
     * has subscribed yet.
     */
    public final void notifyError(Exception error) {
        notifyError(this.subscriberRef, error);
    }

    private void notifyError(WeakReference<Subscriber<? super LocationSettingsResponse>> ref, Exception error) {
        // The error is logged even when no live subscriber remains to receive it.
        Logger.logExceptionForTag(LogTags.tagOf(this), error);

        Subscriber<? super LocationSettingsResponse> subscriber =
                ref != null ? (Subscriber)ref.get() : null;

        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.onError(error);
        }
    }

    public final void notifySuccess(LocationSettingsResponse response) {
        notifySuccess(this.subscriberRef, response);
    }

    private void notifySuccess(WeakReference<Subscriber<? super LocationSettingsResponse>> ref,
                               LocationSettingsResponse response) {
        Logger.debug(LogTags.tagOf(this), "onNext: " + response);

        Subscriber<? super LocationSettingsResponse> subscriber =
                ref != null ? (Subscriber)ref.get() : null;

        // Emits the single response and then completes, so each subscription yields exactly one
        // item.
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.onNext(response);
            subscriber.onCompleted();
        }
    }

    /**
     * MainThreadSubscription runs onUnsubscribe on the main thread; here it only writes a debug
     * log.
     */
    public static final class LoggingUnsubscription extends MainThreadSubscription {
        @Override
        public void onUnsubscribe() {
            Logger.debug(LogTags.tagOf(this), "onUnsubscribe");
        }
    }
}
