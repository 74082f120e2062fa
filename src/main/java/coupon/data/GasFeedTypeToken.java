/*
 * Lets Gson read a cached gas entry as TimedValue<GasWrapper> instead of untyped maps.
 */
package coupon.data;

import com.google.gson.reflect.TypeToken;

import sourced.TimedValue;

import jalmelia.coupon.model.GasWrapper;

public class GasFeedTypeToken extends TypeToken<TimedValue<GasWrapper>> {


    public GasFeedTypeToken(CachingCouponDataSource couponRepository) {
    }
}
