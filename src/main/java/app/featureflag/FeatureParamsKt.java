/*
 * Reads typed configuration values from Firebase Remote Config, falling back to each parameter's
 * local default. Each getter first asks hasRemoteValue whether the config holds a value for the
 * parameter's key. If it does, the getter returns the remote value; otherwise it returns
 * retrieveDefault. Any Throwable on that path is recorded as a breadcrumb and retrieveDefault is
 * tried again. isEnabled adds a global constant override and a debug log on top of the Boolean
 * getter.
 */
package app.featureflag;

import android.content.Context;

import app.data.BooleanConstants;
import app.di.AppComponent;
import app.log.Logger;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import kotlin.jvm.functions.Function2;

public abstract class FeatureParamsKt {
    public static final int getIntValue(IntParameter parameter, Context context) {
        int intValue;
        try {
            if (hasRemoteValue(parameter, context)) {
                // The cast keeps only the low 32 bits of the remote long, so values outside the
                // int range wrap around.
                return (int) FirebaseRemoteConfig.getInstance().getLong(parameter.getKey());
            }
            intValue = ((Number) parameter.retrieveDefault(context)).intValue();
        } catch (Throwable e) {
            Logger.recordBreadcrumb("FeatureFlag", "Error in IntParameter.getValue for key=" + parameter.getKey() + ": " + e.getMessage());
            // This fallback runs outside the try, so an exception thrown by retrieveDefault here
            // reaches the caller.
            intValue = ((Number) parameter.retrieveDefault(context)).intValue();
        }
        return intValue;
    }

    public static final long getLongValue(LongParameter parameter, Context context) {
        long longValue;
        try {
            if (hasRemoteValue(parameter, context)) {
                return FirebaseRemoteConfig.getInstance().getLong(parameter.getKey());
            }
            longValue = ((Number) parameter.retrieveDefault(context)).longValue();
        } catch (Throwable e) {
            Logger.recordBreadcrumb("FeatureFlag", "Error in LongParameter.getValue for key=" + parameter.getKey() + ": " + e.getMessage());
            longValue = ((Number) parameter.retrieveDefault(context)).longValue();
        }
        return longValue;
    }

    /**
     * Generic form: the provider receives the Remote Config instance and the key and decides how
     * to read the value, as readString does for string-resource parameters.
     */
    public static final Object getValue(Parameter parameter, Context context, Function2 provider) {
        Object value;
        try {
            if (hasRemoteValue(parameter, context)) {
                FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
                return provider.invoke(remoteConfig, parameter.getKey());
            }
            value = parameter.retrieveDefault(context);
        } catch (Throwable e) {
            Logger.recordBreadcrumb("FeatureFlag", "Error in getValue for key=" + parameter.getKey() + ": " + e.getMessage());
            value = parameter.retrieveDefault(context);
        }
        return value;
    }

    public static final String getStringValue(StringParameter parameter, Context context) {
        String value;
        try {
            if (hasRemoteValue(parameter, context)) {
                return FirebaseRemoteConfig.getInstance().getString(parameter.getKey());
            }
            value = (String) parameter.retrieveDefault(context);
        } catch (Throwable e) {
            Logger.recordBreadcrumb("FeatureFlag", "Error in StringParameter.getValue for key=" + parameter.getKey() + ": " + e.getMessage());
            value = (String) parameter.retrieveDefault(context);
        }
        return value;
    }

    public static final String getStringResValue(StringResParameter parameter, Context context) {
        // A remote value is read as a string. Without one, the default comes from the parameter's
        // own retrieveDefault.
        return (String) getValue(parameter, context, (config, key) -> readString((FirebaseRemoteConfig) config, (String) key));
    }

    public static final boolean getBoolValue(BoolParameter parameter, Context context) {
        boolean booleanValue;
        try {
            if (hasRemoteValue(parameter, context)) {
                return FirebaseRemoteConfig.getInstance().getBoolean(parameter.getKey());
            }
            booleanValue = (Boolean) parameter.retrieveDefault(context);
        } catch (Throwable e) {
            Logger.recordBreadcrumb("FeatureFlag", "Error in BoolParameter.getValue for key=" + parameter.getKey() + ": " + e.getMessage());
            booleanValue = (Boolean) parameter.retrieveDefault(context);
        }
        return booleanValue;
    }

    /**
     * Function form of the lookup, used as the provider in getStringResValue.
     */
    public static final String readString(FirebaseRemoteConfig remoteConfig, String key) {
        return remoteConfig.getString(key);
    }

    public static final boolean hasRemoteValue(Parameter parameter, Context context) {
        // Starts false, so a failed lookup counts as no remote value and sends callers to the
        // default.
        boolean hasValue = false;
        try {
            // a value source other than 0 means the config holds a value for the key
            if (FirebaseRemoteConfig.getInstance().getValue(parameter.getKey()).getSource() != 0) {
                hasValue = true;
            }
        } catch (Throwable e) {
            Logger.recordBreadcrumb("FeatureFlag", "Error checking hasValue for key=" + parameter.getKey() + ": " + e.getMessage());
        }
        return hasValue;
    }

    public static final boolean isEnabled(BoolFlag flag, Context context) {
        boolean enabled;
        try {
            // When this constant is true, every flag reports enabled and Remote Config is not
            // consulted.
            if (BooleanConstants.DEFAULT) {
                return true;
            }
            // getBoolValue runs here for the log and again on the next line, so Remote Config is
            // read twice per check.
            Logger.debug("FeatureFlag", "Tracking if [" + flag.getKey() + "] is enabled: " + getBoolValue(flag, context));
            enabled = getBoolValue(flag, context);
        } catch (Throwable e) {
            Logger.recordBreadcrumb("FeatureFlag", "Error in isEnabled for key=" + flag.getKey() + ": " + e.getMessage());
            // Uses getDefaultValue directly, without going through retrieveDefault.
            enabled = (Boolean) flag.getDefaultValue();
        }
        return enabled;
    }
}
