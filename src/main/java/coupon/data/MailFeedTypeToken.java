package coupon.data;

import com.google.gson.reflect.TypeToken;

import java.util.Collection;

import sourced.TimedValue;

import jalmelia.coupon.model.LindenIndianSite;

/**
 * Captures TimedValue<Collection<LindenIndianSite>> at runtime so Gson keeps the type that erasure
 * drops.
 */
public class MailFeedTypeToken extends TypeToken<TimedValue<Collection<LindenIndianSite>>> {


    public MailFeedTypeToken(CachingCouponDataSource couponRepository) {
    }
}
