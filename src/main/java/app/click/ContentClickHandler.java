/*
 * Handles taps on feed content (restaurants, coupons, promo codes, stores, shop and Groupon deals,
 * feed items and products) by recording analytics, opening a URL, activity or dialog, and for
 * several kinds saving a Deal to recently viewed history. Each history save is built from the
 * item's name or title, URL and image, then subscribed on the io scheduler with its own error
 * logger, so the screen opens without waiting and a failed save is only logged. Tab switches and
 * dialog calls go through NewLayoutActivity when ComponentExtensions.whenFragmentInNewLayout runs
 * its callback. Factory builds instances from AppComponent and converts coupons to Deals.
 */
package app.click;

import app.affiliate.AffiliateLinks;
import app.analytics2.Analytics;
import app.keywords.AppUtils;
import app.log.BlockedMerchantChecker;
import app.log.DealHelper;
import app.log.Logger;
import app.di.AppComponent;
import app.ui.inflation.ComponentExtensions;
import feed.FeedItem;
import app.notifications.StoreTopicSubscriber;
import recent.RecentlyViewedRepository;
import app.rewardedads.RewardedAdsHandler;
import app.rx.RxConverters;
import app.settings2.AppPreferences;
import app.analytics4.UserEventLogger;
import app.data.CouponUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.FirebaseMessaging;

import kotlin.Unit;

import jalmelia.coupon.R;
import jalmelia.coupon.activity.NewLayoutActivity;
import jalmelia.coupon.domain.model.promo.PromoCode;
import jalmelia.coupon.domain.model.store.StoreV2;
import jalmelia.coupon.domain.repository.content.free.AlvoVelItem;
import jalmelia.coupon.feature.content.coupon.details.CouponDetailsLauncher;
import jalmelia.coupon.feature.content.dynamic_feed.model.FenmeLioSimplifiedCoupon;
import jalmelia.coupon.feature.content.groupon.model.GrouponDeal;
import jalmelia.coupon.feature.content.restaurant.model.Restaurant;
import jalmelia.coupon.feature.content.dranetro.model.ShopDeal;
import jalmelia.coupon.feature.content.storedetails.StoreDetailsActivity;
import jalmelia.coupon.model.Category;
import jalmelia.coupon.model.Deal;
import jalmelia.coupon.model.Merchant;
import jalmelia.coupon.model.Product;
import jalmelia.coupon.ui.checkout.ShopAndCheckoutActivity;
import jalmelia.coupon.ui.feed.product.ProductDetailsActivity;

public final class ContentClickHandler {

    /**
     * One stateless Factory, used both to build handlers and, inside this class, to turn coupons
     * into Deals.
     */
    public static final Factory FACTORY = new Factory();

    public final RecentlyViewedRepository recentlyViewedRepository;
    public final AppPreferences settingsProvider;
    public final UserEventLogger userEventLogger;
    /**
     * Consulted first in handleCouponClick; when it claims the click, the rest of that flow is
     * skipped.
     */
    public final RewardedAdsHandler rewardedAdsInteractor;

    public ContentClickHandler(
        RecentlyViewedRepository recentlyViewedRepository,
        AppPreferences settingsProvider,
        UserEventLogger userEventLogger,
        RewardedAdsHandler rewardedAdsInteractor) {

        this.recentlyViewedRepository = recentlyViewedRepository;
        this.settingsProvider = settingsProvider;
        this.userEventLogger = userEventLogger;
        this.rewardedAdsInteractor = rewardedAdsInteractor;
    }

    /**
     * The restaurant name fills both the merchant name and the title; after the URL opens, the
     * Daily deals tab is selected in the new layout.
     */
    public final void openRestaurant(Restaurant item, Fragment fragment) {
        Deal deal = new Deal();
        deal.setMerchant(new Merchant(item.getName(), ""));
        deal.setUrl(item.getDetailsUrl());
        deal.setLargePicture(item.getImage());
        deal.setTitle(item.getName());

        // The save only starts here and is not awaited, so the URL below opens even if the save
        // later fails.
        RxConverters.completableToSingle(recentlyViewedRepository.saveRecent(deal))
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .subscribe(() -> { }, RestaurantErrorLogger.INSTANCE);

        CouponUtils.openUrl(fragment.requireContext(), item.getDetailsUrl());
        ComponentExtensions.whenFragmentInNewLayout(fragment, activity -> {
            ((NewLayoutActivity) activity).selectTab(Category.DAILY_DEALS);
            return Unit.INSTANCE;
        });
    }

    /**
     * Turns the coupon into a Deal with Factory.toDeal and hands it to CouponUtils.shareDeal with
     * the DealSharer from AppComponent, then records a share click in both analytics and the user
     * event log.
     */
    public final void copyCouponCode(FenmeLioSimplifiedCoupon couponFenmeLio, Context context) {
        CouponUtils.shareDeal(
            FACTORY.toDeal(couponFenmeLio),
            AppComponent.from(context).getDealSharer(),
            context
        );
        Analytics.FeedEvents.instance.onShareClicked();
        userEventLogger.logShareDeal(couponFenmeLio);
    }

    /**
     * Passes fromRecentlyViewed as false, so after opening, the Shop tab is selected when the
     * fragment is in the new layout.
     */
    public final void openShopDeal(ShopDeal item, Fragment fragment) {
        openShopDeal(item, fragment, false);
    }

    public final void openProduct(Product product, Context context) {
        openProductDetails(product, context);
    }

    /**
     * The code is copied and the toast shown before any store check, so both happen even with a
     * null store. The URL is the store's affiliate URL, falling back to its plain URL. For
     * example, affiliateUrl null and url set means the plain URL opens.
     */
    public final void applyPromoCode(
        PromoCode promoCode,
        Activity activity,
        @Nullable StoreV2 store) {

        CouponUtils.copyToClipboard(activity.getApplicationContext(), promoCode.getCode());
        Toast.makeText(activity, R.string.promocode_copied_toast, Toast.LENGTH_SHORT).show();

        String url = store == null ? null : store.getAffiliateUrl();
        // A null store also gives a null url, and this branch then returns, so no page is opened.
        if (url == null) {
            if (store == null) {
                return;
            }
            url = store.getUrl();
        }

        // Store is non-null from here on. Auto-promo stores open in the in-app
        // ShopAndCheckoutActivity; others go to CouponUtils.openUrl.
        if (store.getAutoPromo()) {
            activity.startActivity(ShopAndCheckoutActivity.Companion.createIntent(
                url,
                store.getName(),
                activity
            ));
        } else {
            CouponUtils.openUrl(activity, url);
        }
    }

    /**
     * Only the store id is passed to the details screen; it loads the rest from that.
     */
    public final void openStoreDetails(StoreV2 item, Fragment fragment) {
        fragment.startActivity(StoreDetailsActivity.Companion.createIntent(
            item.getId(),
            fragment.requireContext()
        ));
    }

    /**
     * Unlike applyPromoCode, store must be non-null and only its affiliate URL is used, with no
     * fallback to the plain URL; the toast text is a fixed string.
     */
    public final void copyPromoCode(PromoCode promocode, StoreV2 store, Context context) {
        CouponUtils.copyToClipboard(context, promocode.getCode());
        Toast.makeText(context, "Copied to clipboard!", Toast.LENGTH_SHORT).show();
        if (store.getAutoPromo()) {
            context.startActivity(ShopAndCheckoutActivity.Companion.createIntent(
                store.getAffiliateUrl(),
                store.getName(),
                context));
        } else {
            CouponUtils.openUrl(context, store.getAffiliateUrl());
        }
    }

    /**
     * Order matters: the rewarded-ads check runs first and, when it returns true, no analytics,
     * history save, notification or navigation happens. The handler receives this instance along
     * with the coupon and activity.
     */
    public final void handleCouponClick(
        final FenmeLioSimplifiedCoupon coupon,
        final Activity activity,
        @Nullable final ImageView logoView,
        boolean showPreview) {

        if (rewardedAdsInteractor.shouldInterceptCouponClick(
            coupon,
            activity,
            this
        )) {
            return;
        }

        Analytics.FeedEvents.instance.onClickedFromFeed();
        // One Deal is built and reused for the history save, the blocklist check, the notification
        // and the details screen.
        final Deal deal = FACTORY.toDeal(coupon);
        RxConverters.completableToSingle(recentlyViewedRepository.saveRecent(deal))
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .subscribe(() -> { }, ClickErrorLogger.INSTANCE);

        // Catching Throwable keeps a failure in AppComponent lookup, notification or topic
        // subscription from stopping the details screen below from opening; the error is only
        // logged.
        try {
            BlockedMerchantChecker merchantChecker = AppComponent
                .from(activity)
                .getBlocklistManager();

            // A deal notification and a Firebase Messaging topic subscription for the store happen
            // only when the deal has a merchant name that the blocklist does not block.
            if (deal.hasMerchantName() && !merchantChecker.isBlocked(deal.getMerchantName())) {
                DealHelper.notifyDeal(activity, deal);

                StoreTopicSubscriber subscriber = StoreTopicSubscriber.getInstance(
                    FirebaseMessaging.getInstance()
                );
                subscriber.subscribeToStore(deal.getMerchantName());
            }
        } catch (Throwable e) {
            Logger.logExceptionForTag("FenmeLioCouponClickHandler", e);
        }

        // The embedded coupons dialog needs both a non-null embedded list and a NewLayoutActivity
        // host; otherwise CouponDetailsLauncher opens the details, where logoView may be null.
        if (coupon.getEmbeddedCoupons() != null && activity instanceof NewLayoutActivity) {
            ((NewLayoutActivity) activity).showEmbeddedCouponsDialog(coupon);
        } else {
            CouponDetailsLauncher.instance.openDetails(
                activity,
                deal,
                coupon,
                logoView,
                showPreview
            );
        }
    }

    /**
     * Records the embedded click and opens the item URL; no history save and no tab change.
     */
    public final void openAlvoVelItem(AlvoVelItem item, Fragment fragment) {
        Analytics.EmbeddedEvents.instance.onAlvoVelEmbeddedClicked();

        CouponUtils.openUrl(fragment.requireContext(), item.getOpenUrl());
    }

    /**
     * Logs two analytics events, saves the deal to history, opens the URL through AffiliateLinks
     * with the "main_feed" source label instead of CouponUtils.openUrl, then selects Daily deals.
     */
    public final void openGrouponDeal(GrouponDeal grouponDeal, Fragment fragment) {
        Analytics.EmbeddedEvents.instance.onGrouponEmbeddedClicked();
        Analytics.GrouponItemEvents.instance.onItemClicked();

        Deal deal = new Deal();
        deal.setMerchant(new Merchant(grouponDeal.getTitle(), ""));
        deal.setUrl(grouponDeal.getUrl());
        deal.setLargePicture(grouponDeal.getImage());
        deal.setTitle(grouponDeal.getTitle());
        RxConverters.completableToSingle(recentlyViewedRepository.saveRecent(deal))
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .subscribe(() -> { }, GrouponErrorLogger.INSTANCE);

        AffiliateLinks.INSTANCE.openAffiliateLink(
            fragment.requireContext(),
            grouponDeal.getUrl(),
            "main_feed"
        );
        ComponentExtensions.whenFragmentInNewLayout(fragment, activity -> {
            ((NewLayoutActivity) activity).selectTab(Category.DAILY_DEALS);
            return Unit.INSTANCE;
        });
    }

    public final void openShopDeal(ShopDeal item, Fragment fragment, boolean fromRecentlyViewed) {
        // isAdultContent may be a null Boolean; Boolean.TRUE.equals treats null as not adult and
        // avoids unboxing. For example, TRUE with the setting off returns silently, with nothing
        // saved or opened, while null proceeds.
        if (Boolean.TRUE.equals(item.isAdultContent()) &&
            !settingsProvider.isFenmeLioAdultContentAllowed()) {

            return;
        }

        Deal deal = new Deal();
        deal.setMerchant(new Merchant(item.getTitle(), ""));
        deal.setUrl(item.getUrl());
        deal.setLargePicture(item.getImage());
        deal.setTitle(item.getTitle());
        RxConverters.completableToSingle(recentlyViewedRepository.saveRecent(deal))
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .subscribe(() -> { }, ShopDealErrorLogger.INSTANCE);

        CouponUtils.openUrl(fragment.requireContext(), item.getUrl());

        // When reopened from the recently viewed list, the current tab is kept.
        if (!fromRecentlyViewed) {
            ComponentExtensions.whenFragmentInNewLayout(fragment, activity -> {
                ((NewLayoutActivity) activity).selectTab(Category.SHOP);
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Price watch items skip the history save; only analytics, the URL and a switch to the Price
     * monitor tab happen.
     */
    public final void openFeedItem(FeedItem item, Fragment fragment) {
        Analytics.EmbeddedEvents.instance.onPriceWatchEmbeddedClicked();
        CouponUtils.openUrl(fragment.requireContext(), item.getUrl());
        ComponentExtensions.whenFragmentInNewLayout(fragment, activity -> {
            ((NewLayoutActivity) activity).selectTab(Category.PRICE_MONITOR);
            return Unit.INSTANCE;
        });
    }

    /**
     * Asks NewLayoutActivity to open the deal's store with the coupon's store logo URL; the
     * analytics event below is recorded whether or not the callback runs.
     */
    public final void openCouponDetailsFromFragment(FenmeLioSimplifiedCoupon coupon, Fragment fragment) {
        ComponentExtensions.whenFragmentInNewLayout(fragment, activity -> {
            ((NewLayoutActivity) activity).openDealStore(
                FACTORY.toDeal(coupon),
                coupon.getStoreLogoImage().getUrl());
            return Unit.INSTANCE;
        });
        Analytics.FeedEvents.instance.onPromoCodesClicked();
    }

    /**
     * Passes the coupon, as a Deal, to NewLayoutActivity.addToCalendar; the calendar analytics
     * event is recorded regardless.
     */
    public final void openCouponPreviewFromFragment(FenmeLioSimplifiedCoupon coupon, Fragment fragment) {
        ComponentExtensions.whenFragmentInNewLayout(fragment, activity -> {
            ((NewLayoutActivity) activity).addToCalendar(FACTORY.toDeal(coupon));
            return Unit.INSTANCE;
        });
        Analytics.FeedEvents.instance.onCalendarClicked();
    }

    /**
     * Reports the click, saves to history, starts ProductDetailsActivity with the store name and
     * search term as extras, and then also opens the deal URL through AppUtils.openUrl, so both
     * are launched.
     */
    public final void openProductDetails(Deal deal, Context context) {
        CouponUtils.reportProductClick(context);
        Analytics.EmbeddedEvents.instance.onProductFromCouponClicked();

        RxConverters.completableToSingle(recentlyViewedRepository.saveRecent(deal))
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .subscribe(() -> { }, ProductErrorLogger.INSTANCE);

        context.startActivity(new Intent(context, ProductDetailsActivity.class)
            .putExtra("extra_store_name", deal.getMerchantName())
            .putExtra("extra_search_term", deal.getSearchTerm()));

        AppUtils.openUrl(context, deal.getUrl());
    }

    public static final class Factory {
        /**
         * Each dependency is fetched from the AppComponent reached through the given context.
         */
        public final ContentClickHandler create(Context injector) {
            return new ContentClickHandler(
                AppComponent.from(injector).getRecentlyViewedRepository(),
                AppComponent.from(injector).getAppPreferences(),
                AppComponent.from(injector).getUserEventLogger(),
                AppComponent.from(injector).getRewardedAdsHandler()
            );
        }

        /**
         * A null store name becomes an empty merchant name. The large picture comes from
         * getImage().getUrl(), so getImage() must not be null. The title is the coupon text, and
         * categories are empty. For example, store name null and text "20% off" give merchant ""
         * and title "20% off".
         */
        public final Deal toDeal(FenmeLioSimplifiedCoupon couponFenmeLio) {
            Deal deal = new Deal();
            String storeName = couponFenmeLio.getStoreName();
            deal.setMerchant(new Merchant(storeName == null ? "" : storeName, ""));
            deal.setUrl(couponFenmeLio.getDealUrl());
            String largeUrl = couponFenmeLio.getImage().getUrl();
            deal.setLargePicture(
                largeUrl != null ?
                    largeUrl :
                    couponFenmeLio.getImage().getUrl());

            deal.setTitle(couponFenmeLio.getText());
            deal.setId("");

            deal.setCategories(kotlin.collections.CollectionsKt.emptyList());

            return deal;
        }
    }
}
