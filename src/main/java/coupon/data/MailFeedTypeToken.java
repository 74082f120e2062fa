package coupon.data;

import com.google.gson.reflect.TypeToken;

import java.util.Collection;

import sourced.TimedValue;

import jalmelia.coupon.model.localfeed.LocalMerchant;

/**
 * Captures TimedValue<Collection<LocalMerchant>> at runtime so Gson keeps the type that erasure
 * drops.
 */
public class MailFeedTypeToken extends TypeToken<TimedValue<Collection<LocalMerchant>>> {


    public MailFeedTypeToken(CachingCouponDataSource couponRepository) {
    }
}
