package jalmelia.coupon.data;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;

import app.di.AppComponent;
import products.ProductRepository;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import sourced.SourcedData;

import jalmelia.coupon.model.GasStation;
import jalmelia.coupon.model.GasWrapper;
import jalmelia.coupon.model.GrouponDealsWrapper;

/**
 * The deal feed and the gas stations for callers that take a {@link DataCallback}: the disk cache
 * first (onCacheRetrieved, when something is cached), then the network (onResult), or onException
 * when the network load fails. Both come from the component's products.ProductRepository, which
 * concatenates CachingCouponDataSource and CouponRepository (the network source saves what it
 * loads to the same cache). Callbacks run on the main thread.
 */
public class DealRepository {

    private final ProductRepository repository;

    private DealRepository(ProductRepository repository) {
        this.repository = repository;
    }

    /**
     * The repository of the application's component; the state (cache, network client) is the
     * component's, so this holds nothing of its own.
     */
    public static DealRepository getInstance(Context context) {
        return new DealRepository(AppComponent.from(context).getDealSharer());
    }

    /**
     * The deal feed as a {@link GrouponDealsWrapper}. The feed is the same for every position, so
     * the location may be null.
     */
    public void loadDeals(LatLng location, DataCallback callback) {
        double lat = location == null ? 0.0 : location.latitude;
        double lng = location == null ? 0.0 : location.longitude;
        deliver(repository.getFeatured(lat, lng), callback, false);
    }

    /**
     * The gas stations around the location, each answer as a {@link GasWrapper}. No zip code is
     * known from a position, so 0 is sent, as ProductRepository sends an absent one.
     */
    public void loadGasStations(LatLng location, DataCallback callback) {
        deliver(repository.getCoupons(location.latitude, location.longitude, 0), callback, true);
    }

    /**
     * A disk item with no data (nothing cached, or the cache unreadable) is skipped; the network
     * item is handed on whatever it holds.
     */
    private static void deliver(Observable<?> source, DataCallback callback, boolean gasStations) {
        source.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(item -> {
                    SourcedData result = (SourcedData) item;
                    if (result == null || result.getDataSource() == SourcedData.DataSource.DISK) {
                        if (result != null && result.getData() != null) {
                            callback.onCacheRetrieved(gasStations ? toGasWrapper(result) : result.getData());
                        }
                    } else {
                        callback.onResult(gasStations ? toGasWrapper(result) : result.getData());
                    }
                }, throwable -> callback.onException(throwable instanceof Exception
                        ? (Exception) throwable : new Exception(throwable)));
    }

    /** The sources hand out the stations alone; the callers take them in their wrapper. */
    private static GasWrapper toGasWrapper(SourcedData result) {
        return new GasWrapper((Collection<GasStation>) result.getData());
    }
}
