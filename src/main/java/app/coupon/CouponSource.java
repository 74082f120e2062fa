/*
 * Contract for anything that supplies coupons as a single asynchronous result.
 */
package app.coupon;

import io.reactivex.rxjava3.core.Single;

public interface CouponSource {
    Single getCoupons();
}
