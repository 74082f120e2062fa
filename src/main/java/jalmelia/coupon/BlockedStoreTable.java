package jalmelia.coupon;

/**
 * Where blocked stores are kept: the hidden_coupons table of the keyword database
 * (DatabaseManager), one row per store name in its "coupon" column (CouponStore.blockMerchant).
 */
public final class BlockedStoreTable {
    public static final String TABLE_NAME = "hidden_coupons";

    public static final String NAME = "coupon";

    private BlockedStoreTable() {
    }
}
