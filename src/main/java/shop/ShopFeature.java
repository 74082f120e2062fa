package shop;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.featureflag.ContentTabFlag;

import jalmelia.coupon.feature.content.dynamiccontent.model.DynamicContentSource;

/**
 * Remote boolean flag gating the SHOP tab of the main screen, off by default, and the address of
 * the tab's deals (android_shop_source_url), read as a list of ShopDeal.
 */
public final class ShopFeature extends ContentTabFlag {

    @NonNull
    public static final ShopFeature INSTANCE = new ShopFeature();

    private ShopFeature() {
        super("android_should_enable_shop_tab", "android_shop_source_url");
    }

    /** The SHOP tab's content: the configured address read with the ShopDeal schema; null without one. */
    @Nullable
    public final DynamicContentSource getContentSource(@NonNull Context context) {
        return contentSource(context, "ShopDeal");
    }
}
