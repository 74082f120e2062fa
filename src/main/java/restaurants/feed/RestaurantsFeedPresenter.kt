/*
 * Loads restaurant feed pages one at a time for the latest known zip code and publishes the
 * growing list as a stream. At construction it subscribes to location updates, reverse-geocodes
 * any location that has no zip code, and pushes each zip value into locationSubject.
 * requestLoadNext waits for the first present zip value in that subject and fetches pageNumber on
 * the io scheduler. It then shuffles that page's items and, on the main thread, appends them to
 * restaurantsSubject and advances the page counter.
 */
package restaurants.feed

import android.content.Context
import app.coupons.storage.GeoUtils
import app.feed.page.RestaurantsPage
import app.feed.restaurant.RestaurantFeedSource
import app.featureflag.BoolFlag
import app.featureflag.isEnabled
import app.log.Optional
import app.log.logDebug
import app.log.logException
import app.rx.RxConverters
import app.ui.inflation.logTag
import com.google.android.gms.maps.model.LatLng
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import location2.LocationCoordinator
import jalmelia.coupon.model.storage.Location
import jalmelia.coupon.model.storage.LocationV2

class RestaurantsFeedPresenter(
    private val repository: RestaurantFeedSource,
    private val locationService: LocationCoordinator,
    private val context: Context
) {
    /**
     * Holds the most recent zip value, so a load requested after a zip arrives uses it at once,
     * and an earlier load waits for one.
     */
    private val locationSubject = BehaviorSubject.create<Optional<String>>()
    /**
     * Restaurants from all loaded pages; each successful load emits the previous list followed by
     * the new page's items.
     */
    private val restaurantsSubject = BehaviorSubject.create<List<Any>>()
    /**
     * Page to request next; it starts at 1 and is incremented only after a successful load.
     */
    private var pageNumber: Int = 1
    var hasMorePages: Boolean = true
        private set

    init {
        observeLocation()
    }

    val restaurantsStream: Observable<List<Any>>
        get() = restaurantsSubject.hide()

    fun requestLoadNext() {
        logDebug(logTag, "requestLoadNext")
        // When the flag is off, nothing is requested and hasMorePages keeps its current value.
        if(!FeedFlag.isEnabled(context)) return

        if(!hasMorePages) {
            logDebug(logTag, "Have no more pages to load")
            return
        }
        // Cleared before the request, so repeated calls can't load the same page twice. If the
        // request fails, it is set back to true so the same page can be requested again.
        hasMorePages = false
        // Takes only the first present zip value, so a request keeps one location even if the
        // location changes while it runs.
        locationSubject
            .filter(AbsentLocationFilter)
            .firstOrError()
            .flatMap {
                repository.loadFeed(pageNumber, it.value)
                    .subscribeOn(Schedulers.io())
            }.map(ShuffledPagesMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                // For example, page 2 with totalPages 3 leaves more pages to load, while page 3 of
                // 3 blocks further loads.
                hasMorePages = (it.totalPages > it.page)
                logDebug(logTag, "Loaded next page restaurants: ${it.items.count()}, has more page: $hasMorePages")
                pageNumber++

                restaurantsSubject.onNext((restaurantsSubject.value ?: emptyList()) + it.items)
            }, {
                hasMorePages = true
                LoadNextErrorLogger.accept(it)
            })
    }

    fun observeLocation() {
        (RxConverters.observableToRx(locationService.observeLocations()) as Observable<Location>)
            .subscribeOn(Schedulers.io())
            .doOnNext { logDebug(logTag, "Got location update") }
            .map(LocationToOptionalMapper)
            .startWithItem(Optional.empty())
            .flatMap {
                // The leading empty item passes straight through, so an empty zip is emitted
                // before any location arrives.
                if(it.isEmpty) {
                    Observable.just(it)
                } else {
                    // Only locations without a zip are reverse-geocoded from their lat/lng; the
                    // result is then copied into that location.
                    if(it.value.zipCode == null) {
                        RxConverters.convert(GeoUtils.reverseGeocodeResult(LatLng(it.value.lat, it.value.lng), context) as rx.Single<Optional<String>>)
                            .toObservable()
                            .map(ZipCodeAttacher(it))
                    } else {
                        Observable.just(it)
                    }
                }
            }
            .doOnNext { logDebug(logTag, "Got zip update: $it") }
            .map(ZipCodeExtractor)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                locationSubject.onNext(it)
            }, LocationErrorLogger)
    }

    companion object {
        object FeedFlag: BoolFlag {
            override fun getKey() = "android_enable_restaurants_feed_global"
            override fun getDefaultValue() = true
            override fun retrieveDefault(context: Context): Boolean = BoolFlag.DefaultImpls.retrieveDefault(this, context)
        }
    }

    object AbsentLocationFilter: Predicate<Optional<String>> {
        override fun test(it: Optional<String>): Boolean {
            return it.isEmpty.not()
        }
    }

    /**
     * Shuffles items within a single page only; pages loaded earlier keep their order in the
     * accumulated list.
     */
    object ShuffledPagesMapper: Function<RestaurantsPage, RestaurantsPage> {
        override fun apply(it: RestaurantsPage): RestaurantsPage {
            return it.copy(items = it.items.shuffled())
        }
    }

    object LoadNextErrorLogger: Consumer<Throwable> {
        override fun accept(it: Throwable) {
            logException(it)
        }
    }

    /**
     * Keeps the original location and replaces only its zipCode with the geocoded value.
     */
    class ZipCodeAttacher(private val it: Optional<LocationV2>): Function<Optional<String>, Optional<LocationV2>> {
        override fun apply(zip: Optional<String>): Optional<LocationV2> {
            return Optional.of(it.value.copy(zipCode = zip.value))
        }
    }

    object LocationToOptionalMapper: Function<Location, Optional<LocationV2>> {
        override fun apply(it: Location): Optional<LocationV2> {
            return Optional.of(it.toLocationV2())
        }
    }

    object ZipCodeExtractor: Function<Optional<LocationV2>, Optional<String>> {
        override fun apply(it: Optional<LocationV2>): Optional<String> {
            return Optional.of(it.value?.zipCode)
        }
    }

    object LocationErrorLogger: Consumer<Throwable> {
        override fun accept(it: Throwable) {
            logException(it)
        }
    }
}
