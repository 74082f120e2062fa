package featureflag;

import android.content.Context;

import app.featureflag.FeatureParamsKt;
import app.featureflag.LongParameter;

/**
 * Flag values for Java callers; they come from app.featureflag.FeatureParamsKt (the remote config's
 * value when it holds one for the key, else the parameter's default).
 */
public final class FeatureFlags {
    /** The component hands out one instance (AppComponent.getFeatureFlags()). */
    public FeatureFlags() {
    }

    public static long getLong(LongParameter parameter, Context context) {
        return FeatureParamsKt.getLongValue(parameter, context);
    }
}
