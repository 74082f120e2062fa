package jalmelia.coupon.tools.deals;

import java.util.Locale;

/** Where to look for deals: the point the deals address is asked about. */
public class DealsQuery {
    public double lat;
    public double lng;

    /** The query's parameters, as they follow the deals address ("lat=..&lng=.."). */
    public String toQueryString() {
        return String.format(Locale.US, "lat=%s&lng=%s", lat, lng);
    }
}
