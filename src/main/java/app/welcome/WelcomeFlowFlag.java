/*
 * Feature flag that picks the welcome screen: createWelcomeIntent asks FeatureParamsKt.isEnabled
 * about this flag and targets WelcomeActivityV2 when it is on, WelcomeActivity otherwise. Key and
 * default value come from the static fields below.
 */
package app.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.featureflag.BoolFlag;
import app.featureflag.FeatureParamsKt;

import jalmelia.coupon.activity.welcome.WelcomeActivity;
import jalmelia.coupon.feature.flow.welcome.WelcomeActivityV2;

public final class WelcomeFlowFlag implements BoolFlag {
    /**
     * Single shared instance; getKey and getDefaultValue supply its lookup key and default to the
     * flag machinery.
     */
    public static final WelcomeFlowFlag INSTANCE = new WelcomeFlowFlag();
    public static final String killSwitchKey = "android_welcome_flow_v2_kill_switch";
    public static final boolean enabledByDefault = true;

    public final Intent createWelcomeIntent(Activity activity) {
        Intent intent;
        if (FeatureParamsKt.isEnabled(this, activity)) {
            intent = new Intent(activity, WelcomeActivityV2.class);
        } else {
            intent = new Intent(activity, WelcomeActivity.class);
        }
        return intent;
    }

    @Override
    public Boolean getDefaultValue() {
        // Defaults to true, which selects WelcomeActivityV2.
        return enabledByDefault;
    }

    @Override
    public String getKey() {
        return killSwitchKey;
    }

    @Override
    public Boolean retrieveDefault(Context context) {
        // Delegates to the default implementation that BoolFlag provides.
        return BoolFlag.DefaultImpls.retrieveDefault(this, context);
    }
}
