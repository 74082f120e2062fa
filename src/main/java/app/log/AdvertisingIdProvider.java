/*
 * Fetches the device's advertising ID once, in the background, and keeps it for later reads. The
 * constructor starts an Rx chain: fromCallable runs fetchAdvertisingId, which calls
 * loadAdvertisingId, on the io scheduler, then hands the result to setAdvertisingId on the main
 * thread and sends any error to Logger.logException. getInstance lazily creates one shared
 * instance. getAdvertisingId returns null until that chain finishes, and still null if the lookup
 * failed.
 */
package app.log;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AdvertisingIdProvider {
    public static volatile AdvertisingIdProvider instance;
    public String advertisingId;

    public AdvertisingIdProvider(Context context) {
        // The background callable captures the application context rather than the context passed
        // in, so it does not hold the caller's context while the lookup runs.
        Context appContext = context.getApplicationContext();
        Observable.fromCallable(() -> fetchAdvertisingId(appContext)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::setAdvertisingId, Logger::logException);
    }

    public static AdvertisingIdProvider getInstance(Context context) {
        // Double-checked locking: the volatile field makes the unlocked check see a fully built
        // instance. Only the first caller's context is used; later arguments are ignored.
        if (instance == null) {
            synchronized (AdvertisingIdProvider.class) {
                if (instance == null) {
                    instance = new AdvertisingIdProvider(context);
                }
            }
        }
        return instance;
    }

    public String getAdvertisingId() {
        return this.advertisingId;
    }

    public final String fetchAdvertisingId(Context context) {
        return loadAdvertisingId(context);
    }

    public final void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public final String loadAdvertisingId(Context context) {
        AdvertisingIdClient.Info adInfo = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (IOException | GooglePlayServicesNotAvailableException e) {
        } catch (GooglePlayServicesRepairableException e) {
            Logger.logException(e);
        }
        // IOException and Play Services not available are swallowed silently, while the repairable
        // case is logged; all of them leave adInfo null and give a null ID.
        return adInfo != null ? adInfo.getId() : null;
    }
}
