/*
 * Turns location updates into a stream of price banners. For each location it loads nearby
 * stations from the repository and keeps only loads that carry data. It then averages each
 * station's positive cheapest price and drops averages that are missing or NaN. The average is
 * formatted through a localized template and wrapped in a GasPriceBanner. The static helpers are
 * the steps of that pipeline, and the Lambda and apply methods just forward to them from the
 * lambdas in observeGasPriceBanner. The DecimalFormat is created lazily on first use and then
 * reused.
 */
package banner;

import android.content.Context;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

import location2.LocationCoordinator;

import kotlin.collections.CollectionsKt;
import products.ProductRepository;

import app.rx.RxConverters;

import rx.Observable;

import sourced.SourcedData;

import jalmelia.coupon.model.GasStation;
import jalmelia.coupon.model.storage.Location;

import app.log.Optional;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class NearbyGasPrices {
    public final Context context;
    public final ProductRepository domainService;
    /**
     * Holds the "#.00" formatter; it is built on the first getPriceFormat call, not in the
     * constructor.
     */
    public final Lazy decimalFormat;
    public final LocationCoordinator locationService;

    public NearbyGasPrices(ProductRepository productRepository, LocationCoordinator locationCoordinator, Context context) {
        Intrinsics.checkNotNullParameter(productRepository, "domainService");
        Intrinsics.checkNotNullParameter(locationCoordinator, "locationService");
        Intrinsics.checkNotNullParameter(context, "context");
        this.domainService = productRepository;
        this.locationService = locationCoordinator;
        this.context = context;
        this.decimalFormat = LazyKt.lazy(() -> createDecimalFormat());
    }

    public static final Boolean isAveragePresent(Optional average) {
        // Keeps only averages that exist and are not NaN. Kotlin's average of an empty list is
        // NaN, which happens when no station has a positive cheapest price.
        return average.isPresent() && !Double.isNaN(((Number) average.getOrThrow()).doubleValue());
    }

    public static final Boolean applyAverageFilter(Function1 filter, Object value) {
        return (Boolean) filter.invoke(value);
    }

    public static final String formatAverage(NearbyGasPrices prices, Optional average) {
        // Unwraps without checking, so any caller must filter with isAveragePresent first.
        return prices.formatPrice(((Number) average.getOrThrow()).doubleValue());
    }

    public static final DecimalFormat createDecimalFormat() {
        // "#.00" always prints two decimals and no leading zero, using the default locale's
        // separator and HALF_EVEN rounding. For example, 3.456 becomes "3.46" and 0.5 becomes
        // ".50".
        return new DecimalFormat("#.00");
    }

    public static Optional toAveragePriceLambda(NearbyGasPrices prices, SourcedData data) {
        return toAveragePrice(prices, data);
    }

    public static String formatAverageLambda(NearbyGasPrices prices, Optional average) {
        return formatAverage(prices, average);
    }

    public static Boolean hasStationsLambda(SourcedData data) {
        return hasStations(data);
    }

    public static GasPriceBanner toBannerLambda(String price) {
        return toBanner(price);
    }

    public static Observable loadStationsLambda(NearbyGasPrices prices, Location location) {
        return loadStations(prices, location);
    }

    public static Boolean isAveragePresentLambda(Optional average) {
        return isAveragePresent(average);
    }

    public static final Observable loadStations(NearbyGasPrices prices, Location location) {
        // Queries the repository with the location's latitude, longitude and zip code;
        // observeGasPriceBanner flattens the returned stream into the main one.
        return prices.domainService.getCoupons(location.getLat(), location.getLng(), location.getZipCode());
    }

    public static final String applyPriceFormatter(Function1 formatter, Object value) {
        return (String) formatter.invoke(value);
    }

    public static final GasPriceBanner toBanner(String price) {
        Intrinsics.checkNotNull(price);
        // Mask 2 makes the constructor use a null message, so this banner always shows the price
        // label.
        return new GasPriceBanner(price, null, 2, null);
    }

    public static final GasPriceBanner applyBannerMapper(Function1 mapper, Object value) {
        return (GasPriceBanner) mapper.invoke(value);
    }

    public static final Observable applyLocationMapper(Function1 mapper, Object value) {
        return (Observable) mapper.invoke(value);
    }

    public static final Boolean hasStations(SourcedData data) {
        // Drops null emissions and loads without data, so toAveragePrice can assume getData is
        // non-null.
        return data != null && data.hasData();
    }

    public static final Boolean applyDataFilter(Function1 filter, Object value) {
        return (Boolean) filter.invoke(value);
    }

    public static final Optional toAveragePrice(NearbyGasPrices prices, SourcedData data) {
        Optional.OptionalFactory companion = Optional.Companion;
        Object stations = data.getData();
        Intrinsics.checkNotNull(stations);
        // The data is treated as an Iterable of GasStation and copied to a list before averaging.
        return companion.of(prices.averageCheapestPrice(CollectionsKt.toList((Iterable) stations)));
    }

    public static final Optional applyAverageMapper(Function1 mapper, Object value) {
        return (Optional) mapper.invoke(value);
    }

    // Averages the cheapest price of each station, ignoring stations without a positive price.
    public final Double averageCheapestPrice(List stationList) {
        Iterable<GasStation> stations = stationList;
        // The list is presized to the station count when the Iterable is a Collection, and to 10
        // otherwise.
        Collection cheapestPrices = new ArrayList(CollectionsKt.collectionSizeOrDefault(stations, 10));
        for (GasStation station : stations) {
            cheapestPrices.add(station.getCheapest());
        }
        Iterable<Double> prices = (List) cheapestPrices;
        Collection positivePrices = new ArrayList();
        for (Object price : prices) {
            // Zero or negative prices are excluded. For example, prices 3.10, 0.0 and 2.90 average
            // to 3.00, not 2.00.
            if (((Number) price).doubleValue() > 0.0d) {
                positivePrices.add(price);
            }
        }
        // Returns NaN when no positive price remains; isAveragePresent later filters that case
        // out.
        return CollectionsKt.averageOfDouble(positivePrices);
    }

    public final String formatPrice(double price) {
        String template = this.context.getString(2131952424);
        Intrinsics.checkNotNullExpressionValue(template, "getString(...)");
        // The template receives the two-decimal number as its only argument, and String.format
        // uses the default locale.
        String formatted = String.format(template, Arrays.copyOf(new Object[]{getPriceFormat().format(price)}, 1));
        Intrinsics.checkNotNullExpressionValue(formatted, "format(...)");
        return formatted;
    }

    public final DecimalFormat getPriceFormat() {
        return (DecimalFormat) this.decimalFormat.getValue();
    }

    // Emits a price banner for the stations around each location update.
    public final io.reactivex.rxjava3.core.Observable observeGasPriceBanner() {
        // Mask 3 makes the first two optional parameters take their defaults, so the passed null
        // and 0L are ignored.
        Observable locations = LocationCoordinator.observeLocationWithDefaults(this.locationService, null, 0L, 3, null);
        Function1 locationMapper = value -> loadStationsLambda(this, (Location) value);
        // flatMap subscribes to every station load and merges them, so a load for an earlier
        // location can still emit after a newer location has arrived.
        Observable stationLoads = locations.flatMap(item -> applyLocationMapper(locationMapper, item));
        Function1 dataFilter = value -> hasStationsLambda((SourcedData) value);
        Observable withStations = stationLoads.filter(item -> applyDataFilter(dataFilter, item));
        Function1 averageMapper = value -> toAveragePriceLambda(this, (SourcedData) value);
        Observable averages = withStations.map(item -> applyAverageMapper(averageMapper, item));
        Function1 averageFilter = value -> isAveragePresentLambda((Optional) value);
        // This filter must stay before formatting, because formatAverage calls getOrThrow() on the
        // average.
        Observable presentAverages = averages.filter(item -> applyAverageFilter(averageFilter, item));
        Function1 priceFormatter = value -> formatAverageLambda(this, (Optional) value);
        Observable priceLabels = presentAverages.map(item -> applyPriceFormatter(priceFormatter, item));
        Function1 bannerMapper = value -> toBannerLambda((String) value);
        Observable banners = priceLabels.map(item -> applyBannerMapper(bannerMapper, item));
        Intrinsics.checkNotNullExpressionValue(banners, "map(...)");
        // Converts the rx Observable into an RxJava 3 Observable for callers.
        return RxConverters.observableToRx(banners);
    }
}
