/*
 * Carries TimedValue<GrouponDealsWrapper> as a runtime type so Gson rebuilds the cached default
 * feed wrapper.
 */
package coupon.data;

import com.google.gson.reflect.TypeToken;

import sourced.TimedValue;

import jalmelia.coupon.model.GrouponDealsWrapper;

public class DefaultFeedTypeToken extends TypeToken<TimedValue<GrouponDealsWrapper>> {


    public DefaultFeedTypeToken(CachingCouponDataSource couponRepository) {
    }
}
