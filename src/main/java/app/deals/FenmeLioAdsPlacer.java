/*
 * Inserts ads into a feed list for users who are not paying. placeAds splits the feed into chunks
 * of insertAdEvery items, asks the ResultSorter base for an ad after each chunk, can follow each
 * ad with a subscription banner, and can add a footer ad. insertAds runs placeAds and then adds
 * house ads into the result. Both methods read the main-feed ads config from the config interactor
 * on each call, so config changes take effect on the next call. The Factory resolves the spacing
 * and the services from the app component.
 */
package app.deals;

import android.content.Context;

import app.feed3.ResultSorter;

import ads.AdFeatureFlags;

import app.banner2.SubscriptionBanner;

import app.di.AppComponent;

import app.fenmelio.FenmeLioCombinedConfig;
import app.fenmelio.FenmeLioConfigInteractor;

import app.analytics2.RemoteFlags;

import feed.FeedSource;

import app.feed3.AdItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.ui.inflation.LogTags;

import jalmelia.coupon.data.service.BillingService;
import jalmelia.coupon.feature.content.dynamic_feed.feature.ads.ui.HouseAd;
import jalmelia.coupon.feature.content.dynamic_feed.feature.config.model.FenmeLioAdsConfig;
import jalmelia.coupon.feature.content.dynamic_feed.feature.config.model.FenmeLioProfile;

import app.log.Logger;

/**
 * Main feed engine for ad-injection
 */
public final class FenmeLioAdsPlacer extends ResultSorter {

    public static final Factory Factory = new Factory(null);

    public final BillingService billingService;

    /**
     * Number of feed items per ad group, also used by insertAds to space house ads. Factory.create
     * defaults it to 5.
     */
    public final int insertAdEvery;

    public final Context context;

    public final RemoteFlags fenmeLioExperiment;

    public final FenmeLioConfigInteractor fenmeLioConfigInteractor;

    /**
     * Counter passed to HouseAd.nextAd and incremented after each house ad. It is kept across
     * insertAds calls, so one placer instance continues its count rather than starting again.
     */
    public int adIndex;

    public FenmeLioAdsPlacer(FeedSource adsPool, BillingService billingService, int insertAdEvery,
                                boolean disableRandomization, Context context, RemoteFlags fenmeLioExperiment,
                                FenmeLioConfigInteractor fenmeLioConfigInteractor, boolean enableCache) {
        // The base class receives insertAdEvery for two of its arguments. The null checks come
        // after the call because Java requires super first.
        super(adsPool, billingService, insertAdEvery, insertAdEvery, disableRandomization, enableCache);
        Intrinsics.checkNotNullParameter(adsPool, "adsPool");
        Intrinsics.checkNotNullParameter(billingService, "billingService");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(fenmeLioExperiment, "fenmeLioExperiment");
        Intrinsics.checkNotNullParameter(fenmeLioConfigInteractor, "fenmeLioConfigInteractor");

        this.billingService = billingService;
        this.insertAdEvery = insertAdEvery;
        this.context = context;
        this.fenmeLioExperiment = fenmeLioExperiment;
        this.fenmeLioConfigInteractor = fenmeLioConfigInteractor;
    }

    @Override
    public List placeAds(List feed, boolean showFooterAd, boolean disableRandomization) {
        Intrinsics.checkNotNullParameter(feed, "feed");
        // Disable for premium users
        if (!this.billingService.isPaidUser()) {
            // When the banner flag is off for this context, the method skips the whole block and
            // returns the feed unchanged.
            if (!AdFeatureFlags.INSTANCE.isAdmobBannerDisabled(this.context)) {
                FenmeLioCombinedConfig config = this.fenmeLioConfigInteractor.getCurrentConfig();
                FenmeLioProfile profile = config != null ? config.getMainFeedProfile() : null;
                FenmeLioAdsConfig adsConfig = profile != null ? profile.getAdsConfig() : null;

                // Only if the ads are actually enabled for the user
                if(adsConfig != null && adsConfig.getEnabled() == false) {
                    return feed;
                }
                // Example: 12 items with insertAdEvery 5 give chunks of 5, 5 and 2. Each chunk
                // passes its index (0, 1, 2) and its size to createAd, which may return null and
                // leave that chunk without an ad.
                List chunked = CollectionsKt.chunked(feed, this.insertAdEvery);
                Collection groupsWithAds = new ArrayList(CollectionsKt.collectionSizeOrDefault(chunked, 10));
                int index = 0;
                for (Object values : chunked) {
                    int next = index + 1;
                    // Guards the running index against int overflow, in the same way as Kotlin's
                    // indexed iteration.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                    }
                    List items = (List) values;
                    AdItem ad = createAd(index, items.size(), this.insertAdEvery);
                    if (ad != null) {
                        items = CollectionsKt.plus(items, ad);
                        // A subscription banner is added only right after an ad, never after a
                        // chunk that got none.
                        if(this.fenmeLioExperiment.shouldShowSubscribeBannersBelowAds()) {
                            items = CollectionsKt.plus(items, new SubscriptionBanner(null, null, null, null, 15, null));
                        }
                    }
                    groupsWithAds.add(items);

                    index = next;
                }
                // Concatenates the groups in chunk order into the single result list.
                List summary = CollectionsKt.flatten((Iterable) groupsWithAds);

                // Footer
                if(adsConfig != null && adsConfig.getShowFooterAd()) {
                    // The footer is skipped for an empty result or when the last chunk already
                    // ends with an ad, so the feed never ends with two ads in a row.
                    if (!summary.isEmpty() && !(CollectionsKt.last(summary) instanceof AdItem)) {
                        // The footer index is the chunk count, one past the last chunk index. In
                        // the 12-item example it is 3, and a full chunk size is passed as the
                        // group size.
                        int footerIndex = CollectionsKt.chunked(feed, this.insertAdEvery).size();
                        AdItem ad = createAd(footerIndex, this.insertAdEvery, this.insertAdEvery);
                        if (ad != null) {
                            List result = CollectionsKt.plus(summary, ad);

                            if(this.fenmeLioExperiment.shouldShowSubscribeBannersBelowAds()) {
                                result = CollectionsKt.plus(result, new SubscriptionBanner(null, null, null, null, 15, null));
                            }

                            return result != null ? result : summary;
                        }
                    }

                }

                return summary;
            }
        } else {
            Logger.debug(LogTags.tagOf(this), "User is a paid user, so no ads are inserted into the main feed");
        }

        // Paid users and users with the banner flag off reach this point with the original list.
        return feed;
    }

    public final List insertAds(List mainFeed) {
        Intrinsics.checkNotNullParameter(mainFeed, "mainFeed");
        // insertAds reads showFooterAd from the same main-feed config and calls placeAds with
        // disableRandomization false.
        FenmeLioCombinedConfig config = this.fenmeLioConfigInteractor.getCurrentConfig();
        FenmeLioProfile profile = config != null ? config.getMainFeedProfile() : null;
        FenmeLioAdsConfig adsConfig = profile != null ? profile.getAdsConfig() : null;

        List adList = placeAds(mainFeed, adsConfig != null ? adsConfig.getShowFooterAd() : false, false);
        List mutableFeed = CollectionsKt.toMutableList(adList);

        // Counts the AdItems in the list returned by placeAds, which decides which house-ad branch
        // runs.
        int numAdsInNet = 0;
        for (Object item : mutableFeed) {
            if ((item instanceof AdItem) && (numAdsInNet = numAdsInNet + 1) < 0) {
                CollectionsKt.throwCountOverflow();
            }
        }
        // This branch also runs when placeAds returned the feed untouched, for example for a paid
        // user, as long as the original feed is longer than insertAdEvery.
        if (numAdsInNet == 0 && mainFeed.size() > this.insertAdEvery) {
            // No ads were placed: insert house ads after every insertAdEvery items
            int pos = this.insertAdEvery;
            while (pos < mutableFeed.size()) {
                mutableFeed.add(pos, HouseAd.companion.nextAd(this.context, this.adIndex++));
                // The step is insertAdEvery + 1 because each insertion shifts later items by one.
                // With insertAdEvery 5 and 12 items, house ads land at 5 and 11, after original
                // items 5 and 10. The next position, 17, is past the end of the 14-item list, so
                // the loop stops.
                pos += this.insertAdEvery + 1;
            }
        } else if (numAdsInNet > 0 && adList.size() > this.insertAdEvery * 2) {
            int adiply = 3;
            // One house ad for every three placed ads, at least one
            int adsPerXItems = Math.max(1, numAdsInNet / adiply);
            int x = 0;
            for (int i = 0; i < adsPerXItems; i++) {
                // Next position for ad
                int pos = this.insertAdEvery * ((i * adiply) + 2) + x;
                if (pos < mutableFeed.size()) {
                    mutableFeed.add(pos, HouseAd.companion.nextAd(this.context, this.adIndex++));
                    x++;
                } else {
                    return mutableFeed;
                }
            }
        }
        return mutableFeed;
    }

    /**
     * Builds placers from the app component of a Context. createWithDefaults fills in Kotlin-style
     * default arguments through a bitmask.
     */
    public static final class Factory {
        public Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public static FenmeLioAdsPlacer createWithDefaults(Factory factory, Context context, FeedSource adsPool, Integer insertAdEvery, Boolean stopAtLastKnownPage, int mask, Object o) {
            // Bit 4 resets insertAdEvery and bit 8 resets stopAtLastKnownPage to null, so create
            // applies its defaults. Other mask bits and the last argument have no effect.
            if ((mask & 4) != 0) {
                insertAdEvery = null;
            }
            if ((mask & 8) != 0) {
                stopAtLastKnownPage = null;
            }
            return factory.create(context, adsPool, insertAdEvery, stopAtLastKnownPage);
        }

        public final FenmeLioAdsPlacer create(Context context, FeedSource adsPool, Integer insertAdEvery, Boolean stopAtLastKnownPage) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(adsPool, "adsPool");

            Integer ad_every = insertAdEvery;

            // A null spacing is read from the current main-feed ads config. If that is also
            // missing, the placer uses 5 items.
            if(insertAdEvery == null) {
                FenmeLioCombinedConfig config = AppComponent.from(context).getFenmeLioConfigInteractor().getCurrentConfig();
                FenmeLioProfile profile = config != null ? config.getMainFeedProfile() : null;
                FenmeLioAdsConfig adsConfig = profile != null ? profile.getAdsConfig() : null;
                ad_every = adsConfig != null ? adsConfig.getInsertAdEvery() : null;
            }

            BillingService billingService = AppComponent.from(context).getBillingService();
            Intrinsics.checkNotNullExpressionValue(billingService, "getBillingService(...)");
            int i = ad_every != null ? ad_every.intValue() : 5;

            RemoteFlags remoteFlags = AppComponent.from(context).getRemoteFlags();
            Intrinsics.checkNotNullExpressionValue(remoteFlags, "getFenmeLioExperiment(...)");

            FenmeLioConfigInteractor configInteractor = AppComponent.from(context).getFenmeLioConfigInteractor();
            Intrinsics.checkNotNullExpressionValue(configInteractor, "getFenmeLioConfigInteractor(...)");

            // stopAtLastKnownPage becomes the base class's enableCache flag and is false when
            // null. disableRandomization is always false for placers built here.
            boolean booleanValue = stopAtLastKnownPage != null ? stopAtLastKnownPage.booleanValue() : false;

            return new FenmeLioAdsPlacer(adsPool, billingService, i, false, context, remoteFlags, configInteractor, booleanValue);
        }
    }
}
