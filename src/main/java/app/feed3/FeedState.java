/*
 * Holds one immutable snapshot of the feed: main-feed loading status, its result or error,
 * dismissed banner ids, several keyed maps and lists of feeds and stores, banners, subscription
 * details and a few user or device flags. Snapshots are replaced, never mutated. Callers get new
 * ones from copy, or from copyWithDefaults, which keeps the chosen fields of an existing state.
 * The second constructor builds a starting state in which unchosen arguments fall back to
 * defaults. isMainFeedReady and hasMainFeedLoadingError derive main-feed status from three fields,
 * and equals and hashCode cover every field, so snapshots with the same content compare equal.
 */
package app.feed3;

import ui.ErrorMessage;

import com.android.billingclient.api.ProductDetails;

import app.fenmelio.FenmeLioCombinedConfig;

import banner.GasPriceBanner;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FeedState {
    /**
     * True while the main feed is being fetched; isMainFeedReady requires it to be false.
     */
    public final boolean isMainFeedLoading;
    @Nullable
    public final List mainFeed;
    @Nullable
    public final ErrorMessage mainFeedLoadingError;
    @NotNull
    public final Set dismissedBannerIds;
    @NotNull
    public final Set dismissedPermanentlyBannerIds;
    @NotNull
    public final Map grouponFeeds;
    @Nullable
    public final List alvoVelFeed;
    /**
     * The Boolean fields here and below are nullable, so null is a third value beside true and
     * false, and equals and hashCode treat it as distinct from false.
     */
    @Nullable
    public final Boolean alvoVelFeatureConfigured;
    @Nullable
    public final GasPriceBanner gasPriceBanner;
    @Nullable
    public final Boolean notificationsEnabled;
    @NotNull
    public final Map storeProductMap;
    @Nullable
    public final Boolean locationAvailable;
    @Nullable
    public final FenmeLioCombinedConfig fenmeLioConfig;
    @Nullable
    public final List priceWatchProducts;
    @NotNull
    public final Map dynamicSourceFeeds;
    @Nullable
    public final List recentStores;
    @Nullable
    public final List trendingStores;
    @Nullable
    public final List restaurants;
    @Nullable
    public final ProductDetails paidSubscriptionDetails;
    @Nullable
    public final Object surveyBanner;
    @Nullable
    public final Object userRetentionBanner;
    @Nullable
    public final Boolean isUserLoggedIn;

    /**
     * Checks the five collection parameters first and throws before any field is assigned; every
     * other argument, null included, is stored as given, and collections are stored by reference,
     * not copied.
     */
    public FeedState(
            boolean isMainFeedLoading,
            @Nullable List mainFeed,
            @Nullable ErrorMessage mainFeedLoadingError,
            @NotNull Set dismissedBannerIds,
            @NotNull Set dismissedPermanentlyBannerIds,
            @NotNull Map grouponFeeds,
            @Nullable List alvoVelFeed,
            @Nullable Boolean alvoVelFeatureConfigured,
            @Nullable GasPriceBanner gasPriceBanner,
            @Nullable Boolean notificationsEnabled,
            @NotNull Map storeProductMap,
            @Nullable Boolean locationAvailable,
            @Nullable FenmeLioCombinedConfig fenmeLioConfig,
            @Nullable List priceWatchProducts,
            @NotNull Map dynamicSourceFeeds,
            @Nullable List recentStores,
            @Nullable List trendingStores,
            @Nullable List restaurants,
            @Nullable ProductDetails paidSubscriptionDetails,
            @Nullable Object surveyBanner,
            @Nullable Object userRetentionBanner,
            @Nullable Boolean isUserLoggedIn) {
        super();
        Intrinsics.checkNotNullParameter(dismissedBannerIds, "dismissedBannerIds");
        Intrinsics.checkNotNullParameter(dismissedPermanentlyBannerIds, "dismissedPermanentlyBannerIds");
        Intrinsics.checkNotNullParameter(grouponFeeds, "grouponFeeds");
        Intrinsics.checkNotNullParameter(storeProductMap, "storeProductMap");
        Intrinsics.checkNotNullParameter(dynamicSourceFeeds, "dynamicSourceFeeds");
        this.isMainFeedLoading = isMainFeedLoading;
        this.mainFeed = mainFeed;
        this.mainFeedLoadingError = mainFeedLoadingError;
        this.dismissedBannerIds = dismissedBannerIds;
        this.dismissedPermanentlyBannerIds = dismissedPermanentlyBannerIds;
        this.grouponFeeds = grouponFeeds;
        this.alvoVelFeed = alvoVelFeed;
        this.alvoVelFeatureConfigured = alvoVelFeatureConfigured;
        this.gasPriceBanner = gasPriceBanner;
        this.notificationsEnabled = notificationsEnabled;
        this.storeProductMap = storeProductMap;
        this.locationAvailable = locationAvailable;
        this.fenmeLioConfig = fenmeLioConfig;
        this.priceWatchProducts = priceWatchProducts;
        this.dynamicSourceFeeds = dynamicSourceFeeds;
        this.recentStores = recentStores;
        this.trendingStores = trendingStores;
        this.restaurants = restaurants;
        this.paidSubscriptionDetails = paidSubscriptionDetails;
        this.surveyBanner = surveyBanner;
        this.userRetentionBanner = userRetentionBanner;
        this.isUserLoggedIn = isUserLoggedIn;
    }

    // Default-arguments constructor: each set bit of the mask replaces the matching argument with its default.
    public FeedState(
            boolean isMainFeedLoading,
            List mainFeed,
            ErrorMessage mainFeedLoadingError,
            Set dismissedBannerIds,
            Set dismissedPermanentlyBannerIds,
            Map grouponFeeds,
            List alvoVelFeed,
            Boolean alvoVelFeatureConfigured,
            GasPriceBanner gasPriceBanner,
            Boolean notificationsEnabled,
            Map storeProductMap,
            Boolean locationAvailable,
            FenmeLioCombinedConfig fenmeLioConfig,
            List priceWatchProducts,
            Map dynamicSourceFeeds,
            List recentStores,
            List trendingStores,
            List restaurants,
            ProductDetails paidSubscriptionDetails,
            Object surveyBanner,
            Object userRetentionBanner,
            Boolean isUserLoggedIn,
            int mask,
            DefaultConstructorMarker marker
    ) {
        // Bit n of the mask stands for the n-th parameter counting from 0, so bit 0 is
        // isMainFeedLoading and 0x200000 (bit 21) is isUserLoggedIn. For example, mask 0x108 takes
        // isMainFeedLoading from the argument, uses an empty set for dismissedBannerIds and a new
        // placeholder for gasPriceBanner, and passes every other argument through. Each call
        // builds its own GasPriceBanner, so whether two default states are equal depends on
        // GasPriceBanner.equals.
        this((mask & 1) != 0 ? false : isMainFeedLoading,
                (mask & 2) != 0 ? null : mainFeed,
                (mask & 4) != 0 ? null : mainFeedLoadingError,
                (mask & 8) != 0 ? SetsKt.emptySet() : dismissedBannerIds,
                (mask & 0x10) != 0 ? SetsKt.emptySet() : dismissedPermanentlyBannerIds,
                (mask & 0x20) != 0 ? MapsKt.emptyMap() : grouponFeeds,
                (mask & 0x40) != 0 ? null : alvoVelFeed,
                (mask & 0x80) != 0 ? null : alvoVelFeatureConfigured,
                (mask & 0x100) != 0 ? new GasPriceBanner("", "Fetching gas prices...") : gasPriceBanner,
                (mask & 0x200) != 0 ? null : notificationsEnabled,
                (mask & 0x400) != 0 ? MapsKt.emptyMap() : storeProductMap,
                (mask & 0x800) != 0 ? null : locationAvailable,
                (mask & 0x1000) != 0 ? null : fenmeLioConfig,
                (mask & 0x2000) != 0 ? null : priceWatchProducts,
                (mask & 0x4000) != 0 ? MapsKt.emptyMap() : dynamicSourceFeeds,
                (mask & 0x8000) != 0 ? null : recentStores,
                (mask & 0x10000) != 0 ? null : trendingStores,
                (mask & 0x20000) != 0 ? null : restaurants,
                (mask & 0x40000) != 0 ? null : paidSubscriptionDetails,
                (mask & 0x80000) != 0 ? null : surveyBanner,
                (mask & 0x100000) != 0 ? null : userRetentionBanner,
                (mask & 0x200000) != 0 ? null : isUserLoggedIn);
    }

    /**
     * The getters return the public final fields unchanged; collections come back as the same
     * references that were stored.
     */
    public final boolean isMainFeedLoading() {
        return this.isMainFeedLoading;
    }

    @Nullable
    public final List getMainFeed() {
        return this.mainFeed;
    }

    @Nullable
    public final ErrorMessage getMainFeedLoadingError() {
        return this.mainFeedLoadingError;
    }

    @NotNull
    public final Set getDismissedBannerIds() {
        return this.dismissedBannerIds;
    }

    @NotNull
    public final Set getDismissedPermanentlyBannerIds() {
        return this.dismissedPermanentlyBannerIds;
    }

    @NotNull
    public final Map getGrouponFeeds() {
        return this.grouponFeeds;
    }

    @Nullable
    public final List getAlvoVelFeed() {
        return this.alvoVelFeed;
    }

    @Nullable
    public final Boolean getAlvoVelFeatureConfigured() {
        return this.alvoVelFeatureConfigured;
    }

    @Nullable
    public final GasPriceBanner getGasPriceBanner() {
        return this.gasPriceBanner;
    }

    @Nullable
    public final Boolean getNotificationsEnabled() {
        return this.notificationsEnabled;
    }

    @NotNull
    public final Map getStoreProductMap() {
        return this.storeProductMap;
    }

    @Nullable
    public final Boolean getLocationAvailable() {
        return this.locationAvailable;
    }

    @Nullable
    public final FenmeLioCombinedConfig getFenmeLioConfig() {
        return this.fenmeLioConfig;
    }

    @Nullable
    public final List getPriceWatchProducts() {
        return this.priceWatchProducts;
    }

    @NotNull
    public final Map getDynamicSourceFeeds() {
        return this.dynamicSourceFeeds;
    }

    @Nullable
    public final List getRecentStores() {
        return this.recentStores;
    }

    @Nullable
    public final List getTrendingStores() {
        return this.trendingStores;
    }

    @Nullable
    public final List getRestaurants() {
        return this.restaurants;
    }

    @Nullable
    public final ProductDetails getPaidSubscriptionDetails() {
        return this.paidSubscriptionDetails;
    }

    @Nullable
    public final Object getSurveyBanner() {
        return this.surveyBanner;
    }

    @Nullable
    public final Object getUserRetentionBanner() {
        return this.userRetentionBanner;
    }

    @Nullable
    public final Boolean isUserLoggedIn() {
        return this.isUserLoggedIn;
    }

    /**
     * True only when all three hold: not loading, no error, and mainFeed non-null. For example,
     * loading false, error null and an empty list gives true, while loading true with a finished
     * list gives false.
     */
    public final boolean isMainFeedReady() {
        boolean ready;
        if (!this.isMainFeedLoading && this.mainFeedLoadingError == null && this.mainFeed != null) {
            ready = true;
        } else {
            ready = false;
        }

        return ready;
    }

    /**
     * Looks only at the error field, so it can be true while isMainFeedLoading is also true; in
     * that case isMainFeedReady is false.
     */
    public final boolean hasMainFeedLoadingError() {
        boolean hasError;
        if (this.mainFeedLoadingError != null) {
            hasError = true;
        } else {
            hasError = false;
        }

        return hasError;
    }

    /**
     * Builds a new state from the given values only and never reads the receiver's fields, so
     * every argument must be supplied, including unchanged ones. Passing null for any of the five
     * collections throws, as in the constructor.
     */
    @NotNull
    public final FeedState copy(
            boolean isMainFeedLoading,
            @Nullable List mainFeed,
            @Nullable ErrorMessage mainFeedLoadingError,
            @NotNull Set dismissedBannerIds,
            @NotNull Set dismissedPermanentlyBannerIds,
            @NotNull Map grouponFeeds,
            @Nullable List alvoVelFeed,
            @Nullable Boolean alvoVelFeatureConfigured,
            @Nullable GasPriceBanner gasPriceBanner,
            @Nullable Boolean notificationsEnabled,
            @NotNull Map storeProductMap,
            @Nullable Boolean locationAvailable,
            @Nullable FenmeLioCombinedConfig fenmeLioConfig,
            @Nullable List priceWatchProducts,
            @NotNull Map dynamicSourceFeeds,
            @Nullable List recentStores,
            @Nullable List trendingStores,
            @Nullable List restaurants,
            @Nullable ProductDetails paidSubscriptionDetails,
            @Nullable Object surveyBanner,
            @Nullable Object userRetentionBanner,
            @Nullable Boolean isUserLoggedIn) {
        Intrinsics.checkNotNullParameter(dismissedBannerIds, "dismissedBannerIds");
        Intrinsics.checkNotNullParameter(dismissedPermanentlyBannerIds, "dismissedPermanentlyBannerIds");
        Intrinsics.checkNotNullParameter(grouponFeeds, "grouponFeeds");
        Intrinsics.checkNotNullParameter(storeProductMap, "storeProductMap");
        Intrinsics.checkNotNullParameter(dynamicSourceFeeds, "dynamicSourceFeeds");
        // Arguments are passed by position, so their order must match the constructor's parameters
        // exactly; swapping two parameters of the same type, such as two Lists, would still
        // compile and would move data into the wrong field.
        return new FeedState(
                isMainFeedLoading,
                mainFeed,
                mainFeedLoadingError,
                dismissedBannerIds,
                dismissedPermanentlyBannerIds,
                grouponFeeds,
                alvoVelFeed,
                alvoVelFeatureConfigured,
                gasPriceBanner,
                notificationsEnabled,
                storeProductMap,
                locationAvailable,
                fenmeLioConfig,
                priceWatchProducts,
                dynamicSourceFeeds,
                recentStores,
                trendingStores,
                restaurants,
                paidSubscriptionDetails,
                surveyBanner,
                userRetentionBanner,
                isUserLoggedIn
        );
    }

    // Each set bit of the mask keeps the matching value of the given state instead of the argument.
    public static FeedState copyWithDefaults(
            FeedState state,
            boolean isMainFeedLoading,
            List mainFeed,
            ErrorMessage mainFeedLoadingError,
            Set dismissedBannerIds,
            Set dismissedPermanentlyBannerIds,
            Map grouponFeeds,
            List alvoVelFeed,
            Boolean alvoVelFeatureConfigured,
            GasPriceBanner gasPriceBanner,
            Boolean notificationsEnabled,
            Map storeProductMap,
            Boolean locationAvailable,
            FenmeLioCombinedConfig fenmeLioConfig,
            List priceWatchProducts,
            Map dynamicSourceFeeds,
            List recentStores,
            List trendingStores,
            List restaurants,
            ProductDetails paidSubscriptionDetails,
            Object surveyBanner,
            Object userRetentionBanner,
            Boolean isUserLoggedIn,
            int mask,
            Object marker
    ) {
        // The mask uses the same bit order as the default-arguments constructor, but a set bit
        // takes the value from state instead of a default. For example, mask 0x3FFFFE keeps every
        // field of state except isMainFeedLoading (bit 0), which comes from the argument, while
        // mask 0 uses every argument. state must be non-null because its copy is called, and a
        // clear bit paired with a null collection argument makes copy throw.
        return state.copy(
                (mask & 1) != 0 ? state.isMainFeedLoading : isMainFeedLoading,
                (mask & 2) != 0 ? state.mainFeed : mainFeed,
                (mask & 4) != 0 ? state.mainFeedLoadingError : mainFeedLoadingError,
                (mask & 8) != 0 ? state.dismissedBannerIds : dismissedBannerIds,
                (mask & 0x10) != 0 ? state.dismissedPermanentlyBannerIds : dismissedPermanentlyBannerIds,
                (mask & 0x20) != 0 ? state.grouponFeeds : grouponFeeds,
                (mask & 0x40) != 0 ? state.alvoVelFeed : alvoVelFeed,
                (mask & 0x80) != 0 ? state.alvoVelFeatureConfigured : alvoVelFeatureConfigured,
                (mask & 0x100) != 0 ? state.gasPriceBanner : gasPriceBanner,
                (mask & 0x200) != 0 ? state.notificationsEnabled : notificationsEnabled,
                (mask & 0x400) != 0 ? state.storeProductMap : storeProductMap,
                (mask & 0x800) != 0 ? state.locationAvailable : locationAvailable,
                (mask & 0x1000) != 0 ? state.fenmeLioConfig : fenmeLioConfig,
                (mask & 0x2000) != 0 ? state.priceWatchProducts : priceWatchProducts,
                (mask & 0x4000) != 0 ? state.dynamicSourceFeeds : dynamicSourceFeeds,
                (mask & 0x8000) != 0 ? state.recentStores : recentStores,
                (mask & 0x10000) != 0 ? state.trendingStores : trendingStores,
                (mask & 0x20000) != 0 ? state.restaurants : restaurants,
                (mask & 0x40000) != 0 ? state.paidSubscriptionDetails : paidSubscriptionDetails,
                (mask & 0x80000) != 0 ? state.surveyBanner : surveyBanner,
                (mask & 0x100000) != 0 ? state.userRetentionBanner : userRetentionBanner,
                (mask & 0x200000) != 0 ? state.isUserLoggedIn : isUserLoggedIn
        );
    }

    @NotNull
    @Override
    public String toString() {
        // Prints each field as name=value in declaration order, with null shown as null;
        // collections and other objects print through their own toString, so a large mainFeed
        // gives a long string.
        return "InternalState(isMainFeedLoading="
                + this.isMainFeedLoading
                + ", mainFeed="
                + this.mainFeed
                + ", mainFeedLoadingError="
                + this.mainFeedLoadingError
                + ", dismissedBannerIds="
                + this.dismissedBannerIds
                + ", dismissedPermanentlyBannerIds="
                + this.dismissedPermanentlyBannerIds
                + ", grouponFeeds="
                + this.grouponFeeds
                + ", alvoVelFeed="
                + this.alvoVelFeed
                + ", alvoVelFeatureConfigured="
                + this.alvoVelFeatureConfigured
                + ", gasPriceBanner="
                + this.gasPriceBanner
                + ", notificationsEnabled="
                + this.notificationsEnabled
                + ", storeProductMap="
                + this.storeProductMap
                + ", locationAvailable="
                + this.locationAvailable
                + ", fenmeLioConfig="
                + this.fenmeLioConfig
                + ", priceWatchProducts="
                + this.priceWatchProducts
                + ", dynamicSourceFeeds="
                + this.dynamicSourceFeeds
                + ", recentStores="
                + this.recentStores
                + ", trendingStores="
                + this.trendingStores
                + ", restaurants="
                + this.restaurants
                + ", paidSubscriptionDetails="
                + this.paidSubscriptionDetails
                + ", surveyBanner="
                + this.surveyBanner
                + ", userRetentionBanner="
                + this.userRetentionBanner
                + ", isUserLoggedIn="
                + this.isUserLoggedIn
                + ")";
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order as result = result * 31 + fieldHash. A null field
        // adds 0, and the flag uses Boolean.hashCode (1231 for true, 1237 for false). For example,
        // two states that differ only in mainFeed being null or an empty list differ only in that
        // term, 0 against 1, the hash of an empty List. int overflow wraps around without error.
        int result = java.lang.Boolean.hashCode(this.isMainFeedLoading);
        result = result * 31 + (this.mainFeed == null ? 0 : this.mainFeed.hashCode());
        result = result * 31 + (this.mainFeedLoadingError == null ? 0 : this.mainFeedLoadingError.hashCode());
        // The two sets and three maps are never null here, so they are hashed without a null
        // check.
        result = result * 31 + this.dismissedBannerIds.hashCode();
        result = result * 31 + this.dismissedPermanentlyBannerIds.hashCode();
        result = result * 31 + this.grouponFeeds.hashCode();
        result = result * 31 + (this.alvoVelFeed == null ? 0 : this.alvoVelFeed.hashCode());
        result = result * 31
                + (this.alvoVelFeatureConfigured == null ? 0 : this.alvoVelFeatureConfigured.hashCode());
        result = result * 31 + (this.gasPriceBanner == null ? 0 : this.gasPriceBanner.hashCode());
        result = result * 31 + (this.notificationsEnabled == null ? 0 : this.notificationsEnabled.hashCode());
        result = result * 31 + this.storeProductMap.hashCode();
        result = result * 31 + (this.locationAvailable == null ? 0 : this.locationAvailable.hashCode());
        result = result * 31 + (this.fenmeLioConfig == null ? 0 : this.fenmeLioConfig.hashCode());
        result = result * 31 + (this.priceWatchProducts == null ? 0 : this.priceWatchProducts.hashCode());
        result = result * 31 + this.dynamicSourceFeeds.hashCode();
        result = result * 31 + (this.recentStores == null ? 0 : this.recentStores.hashCode());
        result = result * 31 + (this.trendingStores == null ? 0 : this.trendingStores.hashCode());
        result = result * 31 + (this.restaurants == null ? 0 : this.restaurants.hashCode());
        result = result * 31
                + (this.paidSubscriptionDetails == null ? 0 : this.paidSubscriptionDetails.hashCode());
        result = result * 31 + (this.surveyBanner == null ? 0 : this.surveyBanner.hashCode());
        result = result * 31 + (this.userRetentionBanner == null ? 0 : this.userRetentionBanner.hashCode());
        result = result * 31 + (this.isUserLoggedIn == null ? 0 : this.isUserLoggedIn.hashCode());
        return result;
    }

    /**
     * Compares the same fields as hashCode and returns false at the first mismatch, so equal
     * states always have equal hashes. Intrinsics.areEqual treats two nulls as equal and otherwise
     * calls equals on the first value, so lists, sets and maps compare by content.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof FeedState)) {
            return false;
        } else {
            FeedState that = (FeedState)other;
            // The primitive flag is compared with != before any object field is compared.
            if (this.isMainFeedLoading != that.isMainFeedLoading) {
                return false;
            } else if (!Intrinsics.areEqual(this.mainFeed, that.mainFeed)) {
                return false;
            } else if (!Intrinsics.areEqual(this.mainFeedLoadingError, that.mainFeedLoadingError)) {
                return false;
            } else if (!Intrinsics.areEqual(this.dismissedBannerIds, that.dismissedBannerIds)) {
                return false;
            } else if (!Intrinsics.areEqual(this.dismissedPermanentlyBannerIds, that.dismissedPermanentlyBannerIds)) {
                return false;
            } else if (!Intrinsics.areEqual(this.grouponFeeds, that.grouponFeeds)) {
                return false;
            } else if (!Intrinsics.areEqual(this.alvoVelFeed, that.alvoVelFeed)) {
                return false;
            } else if (!Intrinsics.areEqual(this.alvoVelFeatureConfigured, that.alvoVelFeatureConfigured)) {
                return false;
            } else if (!Intrinsics.areEqual(this.gasPriceBanner, that.gasPriceBanner)) {
                return false;
            } else if (!Intrinsics.areEqual(this.notificationsEnabled, that.notificationsEnabled)) {
                return false;
            } else if (!Intrinsics.areEqual(this.storeProductMap, that.storeProductMap)) {
                return false;
            } else if (!Intrinsics.areEqual(this.locationAvailable, that.locationAvailable)) {
                return false;
            } else if (!Intrinsics.areEqual(this.fenmeLioConfig, that.fenmeLioConfig)) {
                return false;
            } else if (!Intrinsics.areEqual(this.priceWatchProducts, that.priceWatchProducts)) {
                return false;
            } else if (!Intrinsics.areEqual(this.dynamicSourceFeeds, that.dynamicSourceFeeds)) {
                return false;
            } else if (!Intrinsics.areEqual(this.recentStores, that.recentStores)) {
                return false;
            } else if (!Intrinsics.areEqual(this.trendingStores, that.trendingStores)) {
                return false;
            } else if (!Intrinsics.areEqual(this.restaurants, that.restaurants)) {
                return false;
            } else if (!Intrinsics.areEqual(this.paidSubscriptionDetails, that.paidSubscriptionDetails)) {
                return false;
            } else if (!Intrinsics.areEqual(this.surveyBanner, that.surveyBanner)) {
                return false;
            } else if (!Intrinsics.areEqual(this.userRetentionBanner, that.userRetentionBanner)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.isUserLoggedIn, that.isUserLoggedIn);
            }
        }
    }
}
