/*
 * Writes a click handler and an image loader straight into a StoreDetailsActivity's public fields,
 * with one static method per field. Nothing here checks for null or for an earlier value.
 */
package app.storedetails;

import app.click.ContentClickHandler;

import image.ImageLoader;

import jalmelia.coupon.feature.content.storedetails.StoreDetailsActivity;

public abstract class StoreDetailsInjector {
    public static void injectCouponClickHandler(
        StoreDetailsActivity storeDetailsActivity, ContentClickHandler contentClickHandler) {
        storeDetailsActivity.couponClickHandler = contentClickHandler;
    }

    public static void injectImageLoader(
        StoreDetailsActivity storeDetailsActivity, ImageLoader imageLoaderV2) {
        storeDetailsActivity.imageLoaderV2 = imageLoaderV2;
    }
}
