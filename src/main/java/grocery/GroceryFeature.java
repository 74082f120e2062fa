package grocery;

import android.content.Context;

import androidx.annotation.NonNull;

import app.featureflag.BoolFlag;
import app.featureflag.FeatureParamsKt;

import locator.InteractorLocator;

/**
 * Remote boolean flag gating the grocery coupons feature (the GROCERY_STUFF tab and store coupon
 * clipping), off by default. prefetch starts the clipping controller early, while the main screen
 * opens, so its hidden store page is loaded by the time the user gets there.
 */
public final class GroceryFeature implements BoolFlag {

    @NonNull
    public static final GroceryFeature INSTANCE = new GroceryFeature();

    @NonNull
    @Override
    public String getKey() {
        return "android_should_enable_grocery_coupons";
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

    public final void prefetch(@NonNull Context context) {
        if (isEnabled(context)) {
            InteractorLocator.INSTANCE.init(context);
        }
    }
}
