package di;

import content.ContentSource;

import image.ImageLoader;

/**
 * What the app's component hands to the coupon details screen (v2): the providers of
 * jalmelia.coupon.feature.content.coupon.details (DataProvider, InjectedDataProvider) each take one
 * object from it. The Application is the injector: CouponDetailsViewModel reads it from there.
 */
public interface ComponentInjector {

    /** The coupons of the app's backend, read by id. */
    ContentSource contentSource();

    ImageLoader imageLoader();
}
