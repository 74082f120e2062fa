package app.remoteconfig;

import android.content.Context;

import app.featureflag.BoolFlag;
import app.featureflag.StringFlag;
import app.log.Logger;
import app.ui.inflation.LogTags;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * The switch of the profile header's remote-parameter loader section, with the JSON parameter that
 * the section reads (JsonParamSource). Off unless the remote config turns it on.
 */
public final class FeatureFlags implements BoolFlag {
    public static final FeatureFlags INSTANCE = new FeatureFlags();
    public static final String key = "android_profile_remote_parameter_loader_enabled";
    public static final boolean defaultValue = false;

    @Override
    public Boolean getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public Boolean retrieveDefault(Context context) {
        return BoolFlag.DefaultImpls.retrieveDefault(this, context);
    }

    /**
     * Asks the remote config for its values again (the section's retry button); a failure is only
     * logged, and the values in force stay.
     */
    public final void refresh(Context context) {
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
                .addOnFailureListener(e -> Logger.logException(LogTags.tagOf(this), "Remote parameters could not be refreshed", e));
    }

    /** The JSON of the remote parameter, an empty object when the remote config has none. */
    public static final class JsonParamSource implements StringFlag {
        public static final JsonParamSource INSTANCE = new JsonParamSource();
        public static final String key = "android_profile_remote_parameter";
        public static final String defaultValue = "{}";

        @Override
        public String getDefaultValue() {
            return defaultValue;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public String retrieveDefault(Context context) {
            return StringFlag.DefaultImpls.retrieveDefault(this, context);
        }
    }
}
