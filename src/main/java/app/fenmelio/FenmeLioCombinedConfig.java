/*
 * Immutable value holder that groups a banner config, a main feed profile and a tabs config. It
 * gives value equality, hashing and a readable toString over all three fields.
 */
package app.fenmelio;

import jalmelia.coupon.feature.content.dynamic_feed.feature.config.model.FenmeLioBannerConfig;
import jalmelia.coupon.feature.content.dynamic_feed.feature.config.model.FenmeLioProfile;
import jalmelia.coupon.feature.content.dynamic_feed.feature.config.model.FenmeLioTabsConfig;

import kotlin.jvm.internal.Intrinsics;

public final class FenmeLioCombinedConfig {
    public final FenmeLioBannerConfig bannerConfig;
    public final FenmeLioProfile mainFeedProfile;
    public final FenmeLioTabsConfig tabsConfig;

    public FenmeLioCombinedConfig(FenmeLioBannerConfig bannerConfig,
                                     FenmeLioProfile mainFeedProfile,
                                     FenmeLioTabsConfig tabsConfig) {
        // Only the banner config is required; the profile and the tabs config may be null, and
        // equals, hashCode and toString all handle that.
        Intrinsics.checkNotNullParameter(bannerConfig, "bannerConfig");

        this.bannerConfig = bannerConfig;
        this.mainFeedProfile = mainFeedProfile;
        this.tabsConfig = tabsConfig;
    }

    public final FenmeLioBannerConfig getBannerConfig() {
        return bannerConfig;
    }

    public final FenmeLioProfile getMainFeedProfile() {
        return mainFeedProfile;
    }

    public final FenmeLioTabsConfig getTabsConfig() {
        return tabsConfig;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FenmeLioCombinedConfig)) return false;
        FenmeLioCombinedConfig fenmeLioCombinedConfig = (FenmeLioCombinedConfig) o;
        // Intrinsics.areEqual is null-safe, so two nulls compare equal and a null never matches a
        // non-null value.
        if (!Intrinsics.areEqual(bannerConfig, fenmeLioCombinedConfig.bannerConfig))
            return false;
        if (!Intrinsics.areEqual(mainFeedProfile, fenmeLioCombinedConfig.mainFeedProfile))
            return false;
        if (!Intrinsics.areEqual(tabsConfig, fenmeLioCombinedConfig.tabsConfig)) return false;
        return true;
    }

    public int hashCode() {
        // Uses the usual 31-based combination in field order, with 0 for a null field. Example: a
        // banner hash of 1, a null profile and a tabs hash of 2 give (1*31+0)*31+2 = 963.
        int bannerHash = bannerConfig.hashCode() * 31;
        FenmeLioProfile fenmeLioProfile = mainFeedProfile;
        int profileHash = (bannerHash + (fenmeLioProfile == null ? 0 : fenmeLioProfile.hashCode())) * 31;
        FenmeLioTabsConfig fenmeLioTabsConfig = tabsConfig;
        int result = profileHash + (fenmeLioTabsConfig != null ?
                fenmeLioTabsConfig.hashCode() : 0);
        return result;
    }

    public String toString() {
        // Formats as FenmeLioCombinedConfig(bannerConfig=..., mainFeedProfile=...,
        // tabsConfig=...), printing null for missing fields.
        return "FenmeLioCombinedConfig(bannerConfig=" +
                bannerConfig + ", mainFeedProfile=" + mainFeedProfile + ", tabsConfig=" +
                tabsConfig + ')';
    }
}
