package shop;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.featureflag.BoolFlag;
import app.featureflag.FeatureParamsKt;
import app.featureflag.StringParameter;

import jalmelia.coupon.feature.content.dynamiccontent.model.DynamicContentSource;

/**
 * Remote boolean flag gating the SHOP tab of the main screen, off by default, and the address of
 * the tab's deals: the remote string SOURCE_URL, read as a list of ShopDeal.
 */
public final class ShopFeature implements BoolFlag {

    @NonNull
    public static final ShopFeature INSTANCE = new ShopFeature();

    /** The shop deals' address; empty (the default) when none is configured. */
    public static final StringParameter SOURCE_URL = new StringParameter() {
        @Override
        public String getKey() {
            return "android_shop_source_url";
        }

        @Override
        public Object getDefaultValue() {
            return "";
        }

        @Override
        public Object retrieveDefault(Context context) {
            return StringParameter.DefaultImpls.retrieveDefault(this, context);
        }
    };

    @NonNull
    @Override
    public String getKey() {
        return "android_should_enable_shop_tab";
    }

    @NonNull
    @Override
    public Boolean getDefaultValue() {
        return false;
    }

    @Override
    public Boolean retrieveDefault(Context context) {
        return BoolFlag.DefaultImpls.retrieveDefault(this, context);
    }

    public final boolean isEnabled(@NonNull Context context) {
        return FeatureParamsKt.isEnabled(this, context);
    }

    /** The SHOP tab's content: the configured address read with the ShopDeal schema; null without one. */
    @Nullable
    public final DynamicContentSource getContentSource(@NonNull Context context) {
        String url = FeatureParamsKt.getStringValue(SOURCE_URL, context);
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return new DynamicContentSource(url, new DynamicContentSource.Schema("ShopDeal", 1));
    }
}
