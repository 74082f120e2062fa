package app.storedetails;

import app.click.ContentClickHandler;

import app.images.ImageLoaderV2;

import jalmelia.coupon.feature.content.storedetails.StoreDetailsActivity;

/**
 * Setters for StoreDetailsActivity that write its fields directly, so those fields must stay
 * reachable from this package.
 */
public abstract class StoreDetailsInjector {
    public static void injectCouponClickHandler(
        StoreDetailsActivity storeDetailsActivity, ContentClickHandler contentClickHandler) {
        storeDetailsActivity.couponClickHandler = contentClickHandler;
    }

    public static void injectImageLoader(
        StoreDetailsActivity storeDetailsActivity, ImageLoaderV2 imageLoaderV2) {
        storeDetailsActivity.imageLoader = imageLoaderV2;
    }
}
