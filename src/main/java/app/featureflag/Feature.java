/*
 * Represents a named feature whose enabled state comes from a remote Boolean flag, with a fixed
 * fallback. The constructor builds that flag with the key "android_is_<name>_enabled" and the
 * given default. isEnabled asks the flag-lookup helpers and returns the constructor default if
 * anything throws.
 */
package app.featureflag;

import android.content.Context;

import app.log.Logger;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class Feature {
    public final BoolFlag flag;
    public final boolean enabled;
    public final String name;

    public final String getName() {
        return this.name;
    }

    public final boolean isEnabled(Context context) {
        try {
            return FeatureParamsKt.isEnabled(this.flag, context);
        } catch (Throwable e) {
            Logger.recordBreadcrumb("FeatureFlag", "Error in Feature.isEnabled for " + this.name + ": " + e.getMessage());
            // On any failure the fallback is the constructor default, not the remote value.
            return this.enabled;
        }
    }

    public final boolean isDefaultEnabled() {
        return this.enabled;
    }

    public Feature(String name, boolean defaultEnabled) {
        this.name = name;
        this.enabled = defaultEnabled;
        this.flag = new BoolFlag() {
            public final boolean defaultValue;
            public final String key;

            {
                // For example, the name "search" gives the key "android_is_search_enabled".
                // Feature.this.name is already set here because the constructor assigns it before
                // creating this object.
                this.key = "android_is_" + Feature.this.getName() + "_enabled";
                this.defaultValue = Feature.this.isDefaultEnabled();
            }

            @Override
            public Boolean retrieveDefault(Context context) {
                return BoolFlag.DefaultImpls.retrieveDefault(this, context);
            }

            @Override
            public Boolean getDefaultValue() {
                return Boolean.valueOf(this.defaultValue);
            }

            @Override
            public String getKey() {
                return this.key;
            }
        };
    }

    // Kotlin default-argument constructor: bit 2 of mask means defaultEnabled was omitted
    public Feature(String name, boolean defaultEnabled, int mask, DefaultConstructorMarker marker) {
        // For example, mask 2 with defaultEnabled true still yields false.
        this(name, (mask & 2) != 0 ? false : defaultEnabled);
    }
}
