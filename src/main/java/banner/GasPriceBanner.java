/*
 * Immutable value for one banner row, holding a required price label and an optional message.
 * Equality, hashing and the string form all cover both fields. The price is checked for null at
 * construction, and the message may be null.
 */
package banner;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GasPriceBanner {

    public final String price;
    public final String message;

    public GasPriceBanner(String price, String message) {
        Intrinsics.checkNotNullParameter(price, "price");
        this.price = price;
        this.message = message;
    }

    // Bit 1 of the mask selects the default value (null) for the message.
    public GasPriceBanner(String price, String message, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Only bit 1 of the mask is read. With mask 2 the passed message is discarded, which is
        // how NearbyGasPrices.toBanner gets a price-only banner.
        this(price, (mask & 2) != 0 ? null : message);
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getPrice() {
        return this.price;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GasPriceBanner)) {
            return false;
        }
        GasPriceBanner gasPriceBanner = (GasPriceBanner) other;
        if (!Intrinsics.areEqual(this.price, gasPriceBanner.price)) {
            return false;
        }
        return Intrinsics.areEqual(this.message, gasPriceBanner.message);
    }

    public int hashCode() {
        // The result is 31 times the price hash plus the message hash, and a null message counts
        // as 0, so banners that are equal also hash alike.
        int hashCode = this.price.hashCode() * 31;
        String str = this.message;
        return hashCode + (str == null ? 0 : str.hashCode());
    }

    public String toString() {
        return "GasPriceBanner(price=" + this.price + ", message=" + this.message + ")";
    }
}
