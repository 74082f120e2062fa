package app.analytics2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import s5.g_2;

/**
 * Flags are not cached here. Each call asks remoteConfig again by key.
 */
public final class RemoteFlags {

    public static final CompanionHolder Companion = new CompanionHolder(null);

    public final g_2 remoteConfig;

    public RemoteFlags(g_2 remoteConfig) {
        Intrinsics.checkNotNullParameter(remoteConfig, "remoteConfig");
        this.remoteConfig = remoteConfig;
    }

    public final boolean shouldReloadAdOnRefresh() {
        return remoteConfig.k("android_should_reload_ad_on_refresh");
    }

    public final boolean shouldShowSubscribeBannersBelowAds() {
        return remoteConfig.k("dynamic_feed_show_subscribe_banners_below_ads");
    }

    /**
     * This companion has no members. The marker constructor only forwards to the no-arg one.
     */
    public static final class CompanionHolder {
        public CompanionHolder() {
        }

        public CompanionHolder(DefaultConstructorMarker marker) {
            this();
        }
    }
}
