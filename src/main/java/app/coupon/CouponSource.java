package app.coupon;

import t7.F_2;

/**
 * Implemented by CachedCouponRepository, which reads coupons from the deals cache.
 */
public interface CouponSource {
    F_2 getCoupons();
}
