/*
 * Groups string constants for Android Wear communication into nested holder classes: data layer
 * paths, a data map key, parameter names and gas station fuel type labels. The private constructor
 * keeps the outer class from being instantiated, and the nested classes only hold static final
 * values.
 */
package jalmelia.coupon.shared.model;

/**
 * Android Wear communication constants
 */
@SuppressWarnings("unused")
public final class WearConstants {
    private WearConstants() {}

    /**
     * Android Wear data layer paths
     */
    @SuppressWarnings("unused")
    public static final class Path {
        /**
         * All six path values begin with a slash and differ from one another.
         */
        public static final String COUPONS = "/coupons";
        public static final String GAS_STATIONS = "/gasStations";
        public static final String STORE_LOGO = "/storeLogo";
        public static final String ADD_NOTIFICATION = "/addNotification";
        public static final String OPEN_COUPON = "/openCoupon";
        public static final String NAVIGATE_LOCATION = "/navigateLocation";
    }

    /**
     * Android Wear data map fields
     */
    @SuppressWarnings("unused")
    public static final class MappingFields {
        //Android Wear data item mapping
        public static final String DATA_ITEM_MAP_BITMAP = "bitmap";
    }

    /**
     * Wear Parameters
     */
    public static final class Parameter {
        public static final String COUNT = "count";
        public static final String IMAGE_URL = "image_url";
    }

    /**
     * Gas Stations type
     */
    public static final class GasStationType {
        /**
         * Values hold a hyphen and a space, so any comparison must match them exactly.
         */
        public static final String REGULAR = "regular";
        public static final String MID_GRADE = "mid-grade";
        public static final String PREMIUM = "premium";
        public static final String DIESEL = "diesel fuel";
    }
}
