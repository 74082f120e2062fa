/*
 * Carries the full generic type TimedValue<Collection<Deal>> so Gson can rebuild cached Black
 * Friday deals despite erasure.
 */
package coupon.data;

import com.google.gson.reflect.TypeToken;

import java.util.Collection;

import sourced.TimedValue;

import jalmelia.coupon.model.Deal;

public class BlackFridayTypeToken extends TypeToken<TimedValue<Collection<Deal>>> {


    public BlackFridayTypeToken(CachingCouponDataSource couponRepository) {
    }
}
