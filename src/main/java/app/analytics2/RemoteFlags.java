/*
 * Reads two boolean feature flags from Firebase Remote Config on every call, so results follow
 * whatever config the injected instance has active at that moment. getBoolean yields false for a
 * key with no value.
 */
package app.analytics2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class RemoteFlags {

    public static final CompanionHolder Companion = new CompanionHolder(null);

    public final FirebaseRemoteConfig remoteConfig;

    public RemoteFlags(FirebaseRemoteConfig remoteConfig) {
        Intrinsics.checkNotNullParameter(remoteConfig, "remoteConfig");
        this.remoteConfig = remoteConfig;
    }

    public final boolean shouldReloadAdOnRefresh() {
        return remoteConfig.getBoolean("android_should_reload_ad_on_refresh");
    }

    public final boolean shouldShowSubscribeBannersBelowAds() {
        return remoteConfig.getBoolean("dynamic_feed_show_subscribe_banners_below_ads");
    }

    /**
     * Holds no state. The marker constructor only delegates to the no-argument one.
     */
    public static final class CompanionHolder {
        public CompanionHolder() {
        }

        public CompanionHolder(DefaultConstructorMarker marker) {
            this();
        }
    }
}
