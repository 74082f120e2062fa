/*
 * Converts between addresses, place names and coordinates with the platform Geocoder, which is
 * constructed with Locale.US every time. Blocking lookups come in two forms. The plain form
 * returns null on failure. The other is wrapped in an RxJava 1 Observable or Single through
 * fromCallable, so the work runs only on subscription and on the subscriber's thread. The two
 * reverse-geocode pipelines take the address list from reverseGeocode and map each address to a
 * postal code. They keep the first usable code and turn any error, including the case where no
 * code is usable, into a fallback value through the small helpers at the end.
 */
package app.coupons.storage;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import app.log.Logger;
import app.log.Optional;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Single;
import rx.functions.Func1;

public abstract class GeoUtils {

    /**
     * Error fallback for reverseGeocodeResult: logs the failure and yields an empty Optional, so
     * the Single still emits.
     */
    public static Optional errorResult(Throwable t) {
        Logger.logException(t);
        return Optional.factory.empty();
    }

    /**
     * Prefers the postal code; when it is null or empty, returns the first address line instead,
     * which may itself be null.
     */
    public static String getPostalCodeOrAddressLine(Address address) {
        if (!TextUtils.isEmpty(address.getPostalCode())) {
            return address.getPostalCode();
        }
        return address.getAddressLine(0);
    }

    public static LatLng toLatLng(Location location) {
        if (location == null) {
            return null;
        }
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    public static Observable reverseGeocodeObservable(final LatLng latLng, Context context) {
        // The application context is captured so the deferred callable does not keep an activity
        // alive.
        final Context applicationContext = context.getApplicationContext();
        // Nothing runs until subscription; an IOException from the Geocoder surfaces as onError.
        return Observable.fromCallable(new Callable() {
            @Override
            public List call() throws IOException {
                return GeoUtils.reverseGeocode(applicationContext, latLng);
            }
        });
    }

    public static Address geocodeAddress(Context context, String address) {
        // At most five candidates are requested, and only the first is used.
        Geocoder geocoder = new Geocoder(context, Locale.US);
        try {
            // A null result from the service fails on size() here; that exception is caught below
            // along with IOException, and the method returns null.
            List<Address> addresses = geocoder.getFromLocationName(address, 5);
            if (addresses.size() > 0) {
                return addresses.get(0);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return null;
    }

    public static Single geocodeAddressSingle(final String address, final Context context) {
        // Geocoding is deferred until subscription; a failed lookup emits null rather than an
        // error.
        return Single.fromCallable(new Callable() {
            @Override
            public Address call() {
                return geocodeAddressOrNull(context, address);
            }
        });
    }

    public static LatLng geocodeLatLng(Context context, String query) {
        Address address = geocodeAddress(context, query);
        if (address != null) {
            return new LatLng(address.getLatitude(), address.getLongitude());
        }
        return null;
    }

    public static Single<LatLng> geocodeLatLngSingle(final String query, final Context context) {
        return Single.fromCallable(new Callable() {
            @Override
            public LatLng call() {
                // Emits null when the query does not resolve to an address.
                return geocodeLatLngOrNull(context, query);
            }
        });
    }

    /**
     * Returns the postal code as an int, or 0 when the code is missing or not purely numeric. For
     * example, "02134" gives 2134, while "K1A 0B1" logs a NumberFormatException and gives 0.
     * Leading zeros are lost.
     */
    public static int parsePostalCode(Address address) {
        String postalCode = address.getPostalCode();
        if (!TextUtils.isEmpty(postalCode)) {
            try {
                return Integer.parseInt(postalCode);
            } catch (NumberFormatException e) {
                Logger.logException(e);
                return 0;
            }
        }
        return 0;
    }

    public static Single reverseGeocodePostalCode(LatLng latLng, Context context) {
        // The list is flattened into single addresses, each is converted to an int code, and first
        // keeps the first positive one.
        return reverseGeocodeObservable(latLng, context.getApplicationContext()).flatMapIterable(new Func1() {
            @Override
            public Iterable call(Object addresses) {
                return iterateAddresses((List) addresses);
            }
        }).map(new Func1() {
            @Override
            public Object call(Object address) {
                return Integer.valueOf(parsePostalCode((Address) address));
            }
        }).first(new Func1() {
            @Override
            public Object call(Object postalCode) {
                return isPositive((Integer) postalCode);
            }
        }).onErrorReturn(new Func1() {
            @Override
            public Object call(Object error) {
                // If no address yields a positive code, first errors with NoSuchElementException,
                // which this maps to 0 like any other failure; "no code" and "lookup failed"
                // therefore both emit 0.
                return zeroOnError((Throwable) error);
            }
        }).toSingle();
    }

    public static Single reverseGeocodeResult(LatLng latLng, Context context) {
        return reverseGeocodeObservable(latLng, context.getApplicationContext()).flatMapIterable(new Func1() {
            @Override
            public Iterable call(Object addresses) {
                // Same pipeline shape as reverseGeocodePostalCode, but it keeps the raw
                // postal-code string wrapped in an Optional.
                return iterateResults((List) addresses);
            }
        }).map(new Func1() {
            @Override
            public Object call(Object address) {
                return toResult((Address) address);
            }
        }).first(new Func1() {
            @Override
            public Object call(Object result) {
                // Only results whose Optional reports present pass; if none pass, the resulting
                // error is mapped through errorResult.
                return ((Optional) result).isPresent();
            }
        }).onErrorReturn(new Func1() {
            @Override
            public Object call(Object error) {
                return errorResult((Throwable) error);
            }
        }).toSingle();
    }

    public static List reverseGeocode(Context context, LatLng latLng) throws IOException {
        // maxResults is 1, so the downstream pipelines see at most one address.
        return new Geocoder(context, Locale.US).getFromLocation(latLng.latitude, latLng.longitude, 1);
    }

    public static Address geocodeAddressOrNull(Context context, String address) {
        return geocodeAddress(context, address);
    }

    public static LatLng geocodeLatLngOrNull(Context context, String query) {
        return geocodeLatLng(context, query);
    }

    /**
     * Exposes the list as the Iterable that flatMapIterable needs; the same list object is
     * returned.
     */
    public static Iterable iterateAddresses(List value) {
        return value;
    }

    /**
     * Predicate for first in reverseGeocodePostalCode; it rejects 0, the value that parse failures
     * produce.
     */
    public static Boolean isPositive(Integer value) {
        return value.intValue() > 0;
    }

    /**
     * Error fallback for reverseGeocodePostalCode; logs the throwable and emits 0.
     */
    public static Integer zeroOnError(Throwable throwable) {
        Logger.logException(throwable);
        return 0;
    }

    public static Iterable iterateResults(List value) {
        return value;
    }

    public static Optional toResult(Address address) {
        return Optional.factory.of(address.getPostalCode());
    }
}
