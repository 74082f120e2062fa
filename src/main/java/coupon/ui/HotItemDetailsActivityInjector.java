/*
 * A static setter that stores an ImageLoader in the given activity's imageLoader field.
 */
package coupon.ui;

import image.ImageLoader;

import jalmelia.coupon.activity.HotItemDetailsActivity;

public abstract class HotItemDetailsActivityInjector {
    public static void setDetailSource(HotItemDetailsActivity hotItemDetailsActivity, ImageLoader imageLoader) {
        hotItemDetailsActivity.imageLoader = imageLoader;
    }
}
