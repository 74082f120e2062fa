package shop;

import android.content.Context;

import androidx.annotation.NonNull;

import app.featureflag.BoolFlag;
import app.featureflag.FeatureParamsKt;

/**
 * Remote boolean flag gating the SHOP tab of the main screen, off by default.
 */
public final class ShopFeature implements BoolFlag {

    @NonNull
    public static final ShopFeature INSTANCE = new ShopFeature();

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
}
