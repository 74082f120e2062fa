/*
 * Feeds a RecyclerView with a list of deals interleaved with extra rows: a query header, giveaway,
 * tab ad, native ads, notification cards, banners, a product carousel link and external deal rows.
 * getItemViewType picks each row's kind from a chain of offset helpers (getTopSectionCount through
 * getLeadingItemCount) plus fixed ad and groupon slot lists. getItemCount adds one row for each
 * active extra, and getDeal2 and indexOfItem convert between adapter positions and indexes into
 * deals. onCreateViewHolder and the two onBindViewHolder methods inflate and fill the matching
 * holder, and send clicks to this adapter's onClick or to the callbacks in its action fields. Some
 * setters send notify calls themselves, while others, such as setFooterEnabled and
 * setDynamicBanners, leave that to the caller.
 */
package jalmelia.coupon.adapter;

import app.analytics3.Analytics;
import app.log.DealHelper;
import app.log.Logger;
import app.deals.ui2.DealListView;
import app.groupon.view.DealViewHolder;
import app.groupon.view.GrouponDealDelegate;
import jalmelia.coupon.shared.tools.imageloader.ImageLoaderHelper;
import app.keywords.PromoKeywords;
import app.settings2.AppPreferences;
import app.data.CouponUtils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import rx.functions.Action0;
import rx.functions.Action1;

import jalmelia.coupon.R;
import jalmelia.coupon.activity.CouponCodeBrowseActivity;
import jalmelia.coupon.activity.NewLayoutActivity;
import jalmelia.coupon.domain.model.store.StoreV2;
import jalmelia.coupon.feature.content.groupon.model.GrouponDeal;
import jalmelia.coupon.model.Category;
import jalmelia.coupon.model.Deal;
import jalmelia.coupon.model.FenmeLioBanner;
import jalmelia.coupon.model.Event;
import jalmelia.coupon.model.FeedBanner;
import jalmelia.coupon.model.Giveaway;
import jalmelia.coupon.model.Merchant;
import jalmelia.coupon.model.Product;
import jalmelia.coupon.model.Store;
import jalmelia.coupon.model.content.tabad.ClickableTabAd;
import jalmelia.coupon.ui.feed.coupon.HorizontalProductsView;
import jalmelia.coupon.view.coupon.FixedSizeVideoView;

public class NewLayoutAdapter extends RecyclerView.Adapter implements DealListView, View.OnClickListener, View.OnLongClickListener {
    /**
     * When a deal's merchant name is in this list, onClick takes the hide-or-browse path instead
     * of calling onDealActionClicked.
     */
    public static final List excludedMerchants = PromoKeywords.KEYWORDS;

    /**
     * The view type values only need to be distinct. onCreateViewHolder maps each one to a layout
     * and a holder class, and getItemViewType decides which one a position gets.
     */
    private static final int TYPE_DEAL = 1;
    private static final int TYPE_AD = 2;
    private static final int TYPE_HEADER = 4;
    private static final int TYPE_GIVEAWAY = 5;
    private static final int TYPE_CLICKABLE_TAB_AD = 6;
    private static final int TYPE_FOOTER_ADMOB = 7;
    private static final int TYPE_PROMO = 8;
    private static final int TYPE_NOTIFICATIONS_CARD = 9;
    private static final int TYPE_BANNER = 10;
    private static final int TYPE_MORE_LINK = 11;
    private static final int TYPE_DYNAMIC_BANNER = 12;
    private static final int TYPE_LATEST_FEED_HEADER = 13;
    private static final int TYPE_ENHANCED_PROMO_CARD = 14;
    private static final int TYPE_GROUPON_DEAL = 15;

    public final Category category;

    /**
     * Both sizes are read in pixels from dimension resources and applied with COMPLEX_UNIT_PX.
     * Full-span deal rows use descriptionTextSize for their description text, and the others use
     * titleTextSize.
     */
    public final float titleTextSize;
    public final float descriptionTextSize;

    /**
     * Ads that have been loaded. Entry i fills the slot at nativeAdPositions.get(i), except on the
     * latest-feed start row, which gets a random entry.
     */
    public final List<NativeAd> nativeAds = new ArrayList<>();

    /**
     * Entry i is shown at grouponPositions.get(i). A slot with no matching entry stays an ordinary
     * deal row, so getItemCount, getDeal2 and indexOfItem all cap the slots they count at this
     * list's size.
     */
    public final List<GrouponDeal> grouponDeals = new ArrayList<>();
    /**
     * Filled only in the constructor, with each slot one past a native ad slot; for example 13 and
     * 25 sit next to 12 and 24.
     */
    public final List<Integer> grouponPositions = new ArrayList<>();

    public interface DealActionListener extends app.deals.ui2.DealActionListener {

        void onDealLongPressed(Deal deal);

        void onDealCalendarClicked(Deal deal);

        void onDealShareClicked(Deal deal);

        boolean isDealLiked(Deal deal);

        void onDealMoreClicked(View itemView, Deal deal);

        void onDealDetailsClicked(Deal deal);

        @Override
        void onGiveawayClicked(Giveaway giveaway);

        @Override
        void onTabAdClicked(ClickableTabAd tabAd);

        void onNotificationsEnable();
    }

    /**
     * Read only by isFullSpan, which decides between the wide and compact deal layouts. While it
     * is null, every row counts as not full span.
     */
    public GridLayoutManager.SpanSizeLookup spanSizeLookup;
    public boolean latestFeedEnabled;
    public boolean footerEnabled;
    public boolean notificationsCardEnabled;
    public boolean bannerAtTenEnabled;
    /**
     * When true, native ad rows, the trailing main-feed ad and the latest feed and promo sections
     * are all dropped. addItems recomputes it from the item count unless fewDealsOverride is set.
     */
    public boolean fewDeals;
    /**
     * Set by setFewDeals. A true value keeps fewDeals true through later addItems calls even when
     * seven or more items arrive.
     */
    public boolean fewDealsOverride;
    public boolean featuredEnabled;
    public boolean productCarouselEnabled;
    public boolean animatedCardEnabled;

    /**
     * The adapter's own copy of the deal list, holding only deals. All other row kinds are derived
     * from flags and offsets, not stored in this list.
     */
    public List deals;

    /**
     * Adapter positions 12, 24, 36 and so on, computed once from the deal count passed to the
     * constructor; later deal changes do not recompute them.
     */
    public final List<Integer> nativeAdPositions;
    /**
     * These banners occupy the positions just after getLeadingItemCount(). A null list counts as
     * no banners in every offset calculation.
     */
    public List<FenmeLioBanner> dynamicBanners;

    /**
     * Only the keys are read: a deal's merchant name, lowercased with the default locale, is
     * looked up here to choose the filled or outline heart icon.
     */
    public final Map<String, ?> favoriteMerchants;
    /**
     * Keyed by lowercased merchant name; getStoreUrl reads the store logo URL from it.
     */
    public final Map<String, Store> storesByName;

    public String headerText;
    public ClickableTabAd tabAd;
    public Runnable footerClickListener;
    public Action0 headerAction;
    public Action0 enableNotificationsAction;
    public FeedBanner feedBanner;
    public Action1<FenmeLioBanner> bannerClickAction;
    public Action1<FenmeLioBanner> bannerDismissAction;
    public Action1<GrouponDeal> grouponDealAction;
    public Giveaway giveaway;
    public DealActionListener listener;
    public Action1<Product> productClickAction;

    public final ImageLoader imageLoader;
    public final GrouponDealDelegate grouponDealBinder;
    /**
     * A per-merchant product cache filled by bindProductsForMerchant and read by bindProducts and
     * hasProducts, so product rows survive rebinding without another load.
     */
    public final Map<String, Collection<Product>> productsByMerchant = new HashMap<>();

    /**
     * Built once in the constructor and shared by every image load except the dynamic banner
     * image.
     */
    public final DisplayImageOptions displayOptions;
    public Activity activity = null;
    public final AppPreferences settings;

    /**
     * 0 means no calendar icon has been set, and deal rows then hide the calendar button
     * container.
     */
    public int calendarIconRes = 0;

    /**
     * Swaps a placeholder drawable into the target ImageView when an image load fails. The other
     * callbacks do nothing.
     */
    public static final class FallbackImageListener implements ImageLoadingListener {

        public final int placeholderRes;

        public FallbackImageListener(int placeholderRes) {
            this.placeholderRes = placeholderRes;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // The loader may hand over any View, so only ImageViews get the placeholder.
            if (!(view instanceof ImageView)) {
                return;
            }

            final ImageView imageView = (ImageView) view;
            imageView.setImageResource(placeholderRes);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    }


    /**
     * deals may be null, giving an empty adapter. The ad and groupon slots are laid out from the
     * size of the deals passed here, so building the adapter with an empty list gives no ad or
     * groupon rows later.
     */
    public NewLayoutAdapter(final Activity activity, Category category, final Collection deals, Map<String, ?> merchantFavoriteMap, Map<String, Store> storesMapByName) {
        this.category = category;
        this.activity = activity;

        this.deals = new ArrayList<>();
        this.favoriteMerchants = merchantFavoriteMap;
        this.storesByName = storesMapByName;
        settings = AppPreferences.getInstance(activity.getApplicationContext());
        imageLoader = ImageLoaderHelper.getImageLoader(activity, ImageLoaderHelper.Profile.LOW_END);
        grouponDealBinder = new GrouponDealDelegate(image.ImageLoader.getInstance());
        // Images are cached on disk only. Each view is reset before loading, so a recycled row
        // does not briefly show its previous image. RGB_565 decodes at two bytes per pixel, and
        // IN_SAMPLE_INT downsamples by an integer factor.
        displayOptions = new DisplayImageOptions.Builder()
            .cacheOnDisk(true)
            .cacheInMemory(false)
            .resetViewBeforeLoading(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .build();

        if (null != deals) {
            this.deals.addAll(deals);
        }
        nativeAdPositions = new ArrayList<>();

        // A slot is added every 12 rows while it stays below size - 1. For 30 deals this gives ad
        // slots 12 and 24 and groupon slots 13 and 25; 13 deals or fewer give none, because 12 <
        // size - 1 needs at least 14.
        for (Integer position = 12; position < this.deals.size() - 1; position += 12) {
            nativeAdPositions.add(position);
            grouponPositions.add(position + 1);
        }

        // getDimension returns pixels, which is why the bind code uses COMPLEX_UNIT_PX with these
        // values.
        titleTextSize = activity.getResources().getDimension(R.dimen.title_text_size);
        descriptionTextSize = activity.getResources().getDimension(R.dimen.description_text_size);
    }

    public void setCalendarIconRes(@DrawableRes int drawable) {
        this.calendarIconRes = drawable;
    }

    public void setSpanSizeLookup(GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
    }

    public void setListener(DealActionListener listener) {
        this.listener = listener;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_blocked_stores) {
            if (null != activity && activity instanceof NewLayoutActivity) {
                final NewLayoutActivity newLayoutActivity = (NewLayoutActivity) activity;
                newLayoutActivity.openBlockedStores();
            }
            return;
        } else if (v.getId() == R.id.value_container) {
            if (null != activity && activity instanceof NewLayoutActivity) {
                final NewLayoutActivity newLayoutActivity = (NewLayoutActivity) activity;
                newLayoutActivity.openGasStations();
            }
            return;
        }

        // The share, promo and calendar branches read the deal from the view tag set in
        // onBindViewHolder, and skip the callback when either the tag or the listener is null.
        if (v.getId() == R.id.item_share_button) {
            Deal deal = (Deal) v.getTag();

            if (null != deal && null != listener) {
                listener.onDealShareClicked(deal);
            }
            return;
        } else if (v.getId() == R.id.btn_promo) {
            final Deal deal = (Deal) v.getTag();

            if (null != deal && null != listener) {
                listener.onDealDetailsClicked(deal);
            }

            return;
        } else if (v.getId() == R.id.item_more_button) {
            if (null != listener) {
                listener.onDealMoreClicked(v, (Deal) v.getTag());
                return;
            }
        } else if (v.getId() == R.id.item_like_button) {
            // Clicks with no deal or no merchant name are ignored. The heart icon is redrawn from
            // listener.isDealLiked, so the liked state itself is owned by the listener.
            final Deal deal = (Deal) v.getTag();

            if (null == deal) {
                return;
            } else if (!deal.hasMerchantName()) {
                return;
            }

            if (null != listener) {
                ((ImageView) v).setImageResource(listener.isDealLiked(deal) ? R.drawable.ic_heart_filled_24dp : R.drawable.ic_heart_outline_24dp);
            }
            return;

        } else if (v.getId() == R.id.item_calendar_button) {
            final Deal deal = (Deal) v.getTag();

            if (null != deal && null != listener) {
                listener.onDealCalendarClicked(deal);
            }
            return;
        }

        // check if the tag of view is actually the deal
        Deal deal = (Deal) (null != v.getTag() ? v.getTag() : v.findViewById(R.id.item_root_view).getTag());

        if (null == deal) {
            return;
        }

        // An sms: URL opens through an ACTION_VIEW intent. Any failure is logged and the click
        // stops here.
        if (deal.hasUrl() && deal.getUrl().startsWith("sms:")) {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);

            try {
                sendIntent.setData(Uri.parse(deal.getUrl()));
                activity.startActivity(sendIntent);
            } catch (Exception e) {
                Logger.logException(e);
            }
            return;
        }

        // Deals with embedded coupons are handed to onDealSaved; without a listener the click
        // continues to the checks below.
        if (deal.hasEmbeddedCoupons()) {
            final app.deals.ui2.DealActionListener listener = this.listener;

            if (null != listener) {
                listener.onDealSaved(deal);
                return;
            }
        }

        // Weekly and Black Friday categories and excluded merchants are hidden through the
        // listener, or opened in CouponCodeBrowseActivity when no listener is set.
        if (Category.WEEKLY.equals(category) || excludedMerchants.contains(deal.getMerchant().getName()) || Category.BLACKFRIDAY.equals(category)) {
            final app.deals.ui2.DealActionListener dealActionListener = listener;

            if (null == dealActionListener) {
                CouponCodeBrowseActivity.launchWithExternalOption(activity, deal.getUrl(), null, null, null, true);
            } else {
                listener.onDealHidden(deal);
            }
        } else {
            // Every other deal goes to onDealActionClicked, with true as the first argument.
            listener.onDealActionClicked(true, deal, v);
        }

    }

    @Override
    public boolean onLongClick(View v) {
        if (null == listener || v.getTag() == null) {
            return false;
        }

        Deal deal = (Deal) v.getTag();
        listener.onDealLongPressed(deal);

        return false;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && hasHeaderText()) {
            return TYPE_HEADER;
        }

        if (hasGiveaway() && (position == 1 && hasHeaderText() || position == 0 && !hasHeaderText())) {
            return TYPE_GIVEAWAY;
        }

        if (hasClickableTabAd() && position == getTopSectionCount()) {
            return TYPE_CLICKABLE_TAB_AD;
        }

        if (footerEnabled && position == getBeforeBannerOffset()) {
            return TYPE_FOOTER_ADMOB;
        }

        // A slot from nativeAdPositions, or the feed start while the latest feed is active,
        // becomes an ad unless fewDeals is set or it is the last row; otherwise it falls through
        // to the later checks.
        if (nativeAdPositions.contains(position) || position == getFeedStartOffset() && isLatestFeedActive()) {
            if (!fewDeals && getItemCount() - 1 != position) {
                return TYPE_AD;
            }

        }

        // On the main feed the last row is always an ad while fewDeals is false; this matches the
        // extra 1 counted in getItemCount.
        if (getItemCount() - 1 == position && category.isMainFeed() && !fewDeals) {
            return TYPE_AD;
        }

        // The promo row is fixed at adapter position 10, whatever extras come before it; getDeal2
        // and indexOfItem skip it with their own position > 10 checks.
        if (bannerAtTenEnabled && position == 10) {
            return TYPE_PROMO;
        }

        if (notificationsCardEnabled && position == getNotificationsOffset()) {
            return TYPE_NOTIFICATIONS_CARD;
        }

        if (null != feedBanner && position == getBannerOffset()) {
            return TYPE_BANNER;
        }

        if (isProductCarouselActive() && position == getLatestPromoOffset()) {
            return TYPE_MORE_LINK;
        }

        if (animatedCardEnabled && position == getLeadingItemCount()) {
            return TYPE_ENHANCED_PROMO_CARD;
        }

        if (isBannerPosition(position)) {
            return TYPE_DYNAMIC_BANNER;
        }

        if (isLatestPromoActive() && position == getLatestFeedOffset()) {
            return TYPE_LATEST_FEED_HEADER;
        }

        // A groupon slot only becomes a groupon row once a deal has been loaded for its index; for
        // example with one groupon deal, 13 qualifies and 25 stays a deal row.
        if (grouponPositions.contains(position) && grouponDeals.size() > grouponPositions.indexOf(position)) {
            return TYPE_GROUPON_DEAL;
        }

        return TYPE_DEAL;
    }

    @Override
    public int getItemCount() {
        // Sums the deals and every active extra. Example: 30 deals, two groupon deals, main feed,
        // fewDeals false and nothing else gives 30 + 2 ads + 2 groupon + 1 trailing ad = 35.
        int realDealCount = deals.size();
        // The ad count is capped by the slots computed in the constructor, so extra deals added
        // later do not add more ads.
        int adCount = fewDeals ? 0 : Math.min(realDealCount / 12, nativeAdPositions.size());
        int grouponCount = grouponDeals.size() > grouponPositions.size() ?
            grouponPositions.size() : grouponDeals.size();

        return realDealCount + adCount + grouponCount + (hasHeaderText() ? 1 : 0) + (hasGiveaway() ? 1 : 0) + (category.isMainFeed() && !fewDeals ? 1 : 0) + (hasClickableTabAd() ? 1 : 0) + (isLatestFeedActive() ? 1 : 0) + (isLatestPromoActive() ? 1 : 0) + (isProductCarouselActive() ? 1 : 0) + (footerEnabled ? 1 : 0) + (bannerAtTenEnabled ? 1 : 0) + (notificationsCardEnabled ? 1 : 0) + (null != feedBanner ? 1 : 0) + (animatedCardEnabled ? 1:0) + (null == dynamicBanners ? 0 : dynamicBanners.size());
    }

    @Override
    public void addItems(Collection items) {
        removeStaleDeals(items);
        addNewDeals(items);
        reorderDeals(items);

        // Fewer than 7 items switches to the reduced layout; for example 6 items give fewDeals
        // true, unless the override already forced it.
        fewDeals = items.size() < 7 || fewDealsOverride;

        notifyDataSetChanged();
    }

    @Override
    public boolean addItemsIfAbsent(Collection items) {
        boolean added = false;
        final List dealsToAdd = items instanceof List ? ((List) items) : new ArrayList<Deal>(items);

        for (int i = 0, size = dealsToAdd.size(); i < size; i++) {
            final Deal deal = (Deal) dealsToAdd.get(i);
            if (deals.contains(deal)) {
                continue;
            }
            deals.add(i, deal);
            notifyItemInserted(i);
            added = true;
        }
        return added;
    }

    /**
     * Walks items from the end and swaps each deal to its index. Example: deals [B, A] and items
     * [A, B]: at i = 1, B is found at 0 and swapped to give [A, B]; at i = 0, A is already in
     * place.
     */
    public final void reorderDeals(Collection items) {
        final List dealsList = items instanceof List ? ((List) items) : new ArrayList<Deal>(items);

        for (int i = dealsList.size() - 1; i >= 0; i--) {
            Deal dealToOrder = (Deal) dealsList.get(i);
            int currentIndex = deals.indexOf(dealToOrder);

            // Deals missing from the list, deals already in place and indexes outside the list are
            // skipped, so swap never goes out of bounds.
            if (currentIndex < 0 || currentIndex == i || currentIndex >= deals.size() || i >= deals.size()) {
                continue;
            }

            Collections.swap(deals, currentIndex, i);
        }
    }

    public final void removeStaleDeals(Collection items) {
        // Iterating backwards keeps the not-yet-visited indexes valid while entries are removed.
        for (int i = deals.size() - 1; i >= 0; i--) {
            Deal deal = (Deal) deals.get(i);
            if (!items.contains(deal)) {
                deals.remove(i);
            }
        }
    }

    public final void addNewDeals(Collection items) {
        // Each new deal is inserted at its index in items. Example: deals [A, C] and items [A, B,
        // C] insert B at 1, giving [A, B, C].
        List dealsList = items instanceof List ? ((List) items) : new ArrayList<Deal>(items);
        int size = dealsList.size();
        for (int i = 0; i < size; i++) {
            Deal deal = (Deal) dealsList.get(i);
            if (deals.contains(deal)) {
                continue;
            }
            deals.add(i, deal);
        }
    }

    public void setNativeAds(List<NativeAd> ads) {
        // Replaces the ads, then refreshes only the rows that can show them: the latest-feed start
        // row and the first min(ads, slots) slots. With 1 ad and slots [12, 24], only 12 is
        // refreshed.
        nativeAds.clear();
        nativeAds.addAll(ads);

        if (isLatestFeedActive()) {
            notifyItemChanged(getFeedStartOffset());
        }

        int lastAdMaxPosition = Math.min(ads.size(), nativeAdPositions.size());
        for (int i = 0; i < lastAdMaxPosition; i++) {
            notifyItemChanged(nativeAdPositions.get(i));
        }
    }

    public void setGrouponDeals(List<GrouponDeal> grouponDeals) {
        // A full refresh happens only when the list size changes, because the size decides how
        // many groupon rows exist. With the same size, no notify call is sent.
        final int oldSize = this.grouponDeals.size();

        this.grouponDeals.clear();
        this.grouponDeals.addAll(grouponDeals);

        if (oldSize != grouponDeals.size()) {
            notifyDataSetChanged();
        }
    }

    public void setFewDeals(boolean fewDeals) {
        // Sets both the flag and the override, so addItems cannot later turn fewDeals back off.
        this.fewDeals = fewDeals;
        this.fewDealsOverride = fewDeals;
        notifyDataSetChanged();
    }

    @Override
    public void setQuery(String query) {
        final boolean isFirstSet = headerText == null && query != null;
        headerText = query;

        if (isFirstSet) {
            notifyDataSetChanged();
        }
    }

    @Override
    @Nullable
    public String getQuery() {
        return headerText;
    }

    @Override
    public void showBanner(FeedBanner banner) {
        // Only stores the banner; the caller must trigger the refresh that adds or removes the
        // banner row.
        this.feedBanner = banner;
    }

    public void showGiveaway(Giveaway giveaway) {
        // The same giveaway again is ignored. Otherwise an insert is reported at the giveaway slot
        // (1 with header text, 0 without) and then a move from that slot to the next.
        if (this.giveaway != null && this.giveaway.equals(giveaway)) {
            return;
        }

        this.giveaway = giveaway;

        final int index = hasHeaderText() ? 1 : 0;
        notifyItemInserted(index);
        notifyItemMoved(index, index + 1);
    }

    @Override
    public void showTabAd(ClickableTabAd tabAd) {
        // An equal tab ad is ignored. Otherwise an insert is reported at getTopSectionCount(), the
        // tab ad's slot, and then a move to the next position.
        if (this.tabAd != null && this.tabAd.equals(tabAd)) {
            return;
        }

        this.tabAd = tabAd;

        final int index = getTopSectionCount();
        notifyItemInserted(index);
        notifyItemMoved(index, index + 1);
    }

    /**
     * Callback used when an ad placeholder, the ad retry button or the more link is clicked.
     */
    public void setFooterClickListener(Runnable footerClickListener) {
        this.footerClickListener = footerClickListener;
    }

    /**
     * Callback used when the animated promo card is clicked.
     */
    public void setHeaderAction(Action0 headerAction) {
        this.headerAction = headerAction;
    }

    /**
     * Callback used when an banner view is clicked.
     */
    public void setBannerClickAction(Action1<FenmeLioBanner> bannerClickAction) {
        this.bannerClickAction = bannerClickAction;
    }

    /**
     * Callback used when an banner view is dismissed.
     */
    public void setBannerDismissAction(Action1<FenmeLioBanner> bannerDismissAction) {
        this.bannerDismissAction = bannerDismissAction;
    }

    /**
     * Callback used when an enable notifications view is clicked.
     */
    public void setEnableNotificationsAction(Action0 enableNotificationsAction) {
        this.enableNotificationsAction = enableNotificationsAction;
    }

    /**
     * Callback used when a {@link GrouponDeal} is clicked.
     */
    public void setGrouponDealAction(Action1<GrouponDeal> grouponDealAction) {
        this.grouponDealAction = grouponDealAction;
    }

    /**
     * Callback used when a product of the products carousel is clicked.
     */
    public void setProductClickAction(Action1<Product> productClickAction) {
        this.productClickAction = productClickAction;
    }

    @Override
    public void updateDeal(Deal deal) {
        if (!deal.hasMerchantName()) {
            return;
        }

        final int index = indexOfItem(CouponUtils.normalizeKeyword(deal.getMerchant().getName()));
        if (0 <= index) {
            notifyItemChanged(index, new Object());
        }
    }

    @Override
    public int indexOfItem(String value) {
        int realIndex = -1;
        for (Deal deal : (List<Deal>) deals) {
            realIndex++;
            if (!deal.hasMerchantName()) {
                continue;
            }
            if (CouponUtils.normalizeKeyword(deal.getMerchant().getName()).equalsIgnoreCase(value)) {
                break;
            }
        }

        // Example: 30 deals, two groupon deals, no extras, match at index 20: slot 12 lies before
        // it (21), slot 24 does not; groupon slot 13 lies before it (22), 25 does not. The result
        // is 22.
        if (0 <= realIndex) {
            if (!fewDeals) {
                for (Integer position : nativeAdPositions) {
                    if (realIndex > position) {
                        realIndex++;
                    }
                }
            }

            // Only as many groupon slots as there are groupon deals shift the index, matching the
            // capped count in getItemCount.
            int grouponCount = 0;
            for (Integer position : grouponPositions) {
                if (grouponCount >= grouponDeals.size()) {
                    break;
                }

                if (realIndex > position) {
                    realIndex++;
                    grouponCount++;
                }
            }

            // Adds every leading extra that getItemCount counts, except the trailing main-feed ad,
            // which comes after all deals, and the position-10 promo, which is handled next.
            final int totalOffset = (hasHeaderText() ? 1 : 0) + (hasGiveaway() ? 1 : 0) + (hasClickableTabAd() ? 1 : 0) + (isLatestFeedActive() ? 1 : 0) + (isLatestPromoActive() ? 1 : 0) + (isProductCarouselActive() ? 1 : 0) + (footerEnabled ? 1 : 0) + (notificationsCardEnabled ? 1 : 0) + (null != feedBanner ? 1 : 0) + (animatedCardEnabled ? 1 : 0) + (null == dynamicBanners ? 0 : dynamicBanners.size());

            realIndex += totalOffset;

            // The promo row sits at adapter position 10, so only indexes that already land past it
            // move down by one.
            if (bannerAtTenEnabled && realIndex > 10) {
                realIndex++;
            }

            final int totalCount = getItemCount();
            // Clamped so callers never receive a position past the last row.
            if (realIndex >= totalCount) {
                realIndex = totalCount - 1;
            }
        }

        return realIndex;
    }

    @Nullable
    public final StoreV2 getStoreByName(@NonNull String name) {
        if (null != activity && activity instanceof NewLayoutActivity) {
            final Map<String, StoreV2> storesByName = ((NewLayoutActivity) activity).getStoresByName();

            return storesByName.get(name);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        final int viewType = holder.getItemViewType();

        if (viewType == TYPE_AD) {
            final AdViewHolder adViewHolder = (AdViewHolder) holder;
            adViewHolder.nativeAdView.setBodyView(adViewHolder.mItemTitle);
            adViewHolder.nativeAdView.setIconView(adViewHolder.mStorePicture);
            adViewHolder.nativeAdView.setMediaView(adViewHolder.mediaView);
            adViewHolder.nativeAdView.setCallToActionView(adViewHolder.itemView);
            adViewHolder.nativeAdView.setCallToActionView(adViewHolder.callToActionView);
            adViewHolder.mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
            adViewHolder.labelView.setText(getActionLabel());
            adViewHolder.placeholderView.setVisibility(View.GONE);
            adViewHolder.adContainerView.setVisibility(View.VISIBLE);
            // The ad comes from the ads already loaded through setNativeAds; null means none is
            // available for this slot.
            final NativeAd nativeAd = getNativeAd(position);

            adViewHolder.placeholderView.setOnClickListener(this::onAdPlaceholderClicked);
            adViewHolder.retryView.setOnClickListener(this::onAdRetryClicked);

            if (null != nativeAd) {
                final NativeAd.Image icon = nativeAd.getIcon();

                if (null != icon) {
                    adViewHolder.mStorePicture.setImageDrawable(icon.getDrawable());
                }

                adViewHolder.mItemTitle.setText(nativeAd.getHeadline() + "\n" + nativeAd.getBody());
                adViewHolder.callToActionView.setText(nativeAd.getCallToAction());
                adViewHolder.nativeAdView.setNativeAd(nativeAd);
                // The ad power message is shown only on the latest-feed start row, the one ad row
                // that is not a numbered slot.
                adViewHolder.mItemAdPowerMsgView.setVisibility(position == getFeedStartOffset() ? View.VISIBLE : View.GONE);

            } else {
                // While the request runs, the placeholder is shown and the ad container hidden;
                // bindNativeAd swaps them once an ad arrives.
                adViewHolder.placeholderView.setVisibility(View.VISIBLE);
                adViewHolder.adContainerView.setVisibility(View.GONE);
                adViewHolder.mItemAdPowerMsgView.setVisibility(position == getFeedStartOffset() ? View.VISIBLE : View.GONE);

                final Bundle extras = new Bundle();
                // The rdp extra is 1 when personalized content is disabled in settings, and 0
                // otherwise.
                extras.putInt("rdp", !settings.isIsPersonalizedContentEnabled() ? 1 : 0);

                // The loaded ad is bound straight into this holder, not stored in nativeAds, so
                // other rows cannot reuse it.
                AdLoader.Builder builder = new AdLoader.Builder(adViewHolder.nativeAdView.getContext(), activity.getString(R.string.feed_native_ad_id))
                    .forNativeAd(ad -> bindNativeAd(adViewHolder, ad))
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Handle the failure by hiding the ad container and showing the placeholder
                            adViewHolder.adContainerView.setVisibility(View.GONE);
                            adViewHolder.placeholderView.setVisibility(View.VISIBLE);
                        }
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setAdChoicesPlacement(2)
                        .build());

                AdLoader adLoader = builder.build();
                adLoader.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
            }

        } else if (holder.getItemViewType() == TYPE_DEAL && !payloads.isEmpty()) {

            final ViewHolder dealViewHolder = ((ViewHolder) holder);
            final Deal deal = getDeal2(position);
            dealViewHolder.mLikeButton.setVisibility(deal.hasMerchantName() ? View.VISIBLE : View.GONE);

            if (deal.hasMerchantName()) {
                dealViewHolder.mLikeButton.setImageResource(favoriteMerchants.containsKey(deal.getMerchant().getName().toLowerCase(Locale.getDefault())) ? R.drawable.ic_heart_filled_24dp : R.drawable.ic_heart_outline_24dp);
            }

        } else {
            // Any other type, or a deal row without payloads, gets the full bind.
            onBindViewHolder(holder, position);
        }
    }

    /**
     * Called when an ad request from onBindViewHolder succeeds. It puts only the ad body in the
     * title view and then reveals the ad container over the placeholder.
     */
    public static void bindNativeAd(AdViewHolder adViewHolder, NativeAd ad) {
        final NativeAd.Image icon = ad.getIcon();

        if (null != icon) {
            adViewHolder.mStorePicture.setImageDrawable(icon.getDrawable());
        }

        adViewHolder.mItemTitle.setText(ad.getBody());
        adViewHolder.callToActionView.setText(ad.getCallToAction());
        adViewHolder.nativeAdView.setNativeAd(ad);
        adViewHolder.placeholderView.setVisibility(View.GONE);
        adViewHolder.adContainerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PromoViewHolder) {
            holder.itemView.setOnClickListener(this);
        } else if (holder instanceof PlaceholderViewHolder) {
            // no op
        } else if (holder instanceof HeaderViewHolder) {
            final HeaderViewHolder hvh = (HeaderViewHolder) holder;
            hvh.mValueTextView.setText(headerText);
            hvh.mValueContainerView.setOnClickListener(this);
        } else if (holder instanceof ClickableTabAdViewHolder) {
            final ClickableTabAdViewHolder tvh = (ClickableTabAdViewHolder) holder;
            // tabAd must be non-null here; the row only exists while hasClickableTabAd() is true.
            tvh.mTextView.setText(tabAd.getText());
            imageLoader.displayImage(tabAd.getImageUrl(), tvh.mImageView, displayOptions);

            ((View) tvh.mTextView.getParent()).setOnClickListener(this::onTabAdClicked);
        } else if (holder instanceof GiveawayViewHolder) {
            final GiveawayViewHolder gvh = (GiveawayViewHolder) holder;
            // giveaway is non-null here, since the row exists only while hasGiveaway() is true.
            gvh.mTextView.setText(giveaway.getText());
            imageLoader.displayImage(giveaway.getImageUrl(), gvh.mImageView, displayOptions);

            ((View) gvh.mTextView.getParent()).setOnClickListener(this::onGiveawayClicked);
        } else if (holder instanceof DynamicBannerViewHolder) {
            final DynamicBannerViewHolder dynamicBannerViewHolder = (DynamicBannerViewHolder) holder;

            bindBanner(position, dynamicBannerViewHolder);
        } else if (holder instanceof CustomBannerViewHolder) {
            final CustomBannerViewHolder bvh = (CustomBannerViewHolder) holder;

            bindCustomBanner(bvh);
        } else if (holder instanceof EnableNotificationsCardViewHolder) {
            // This holder class serves both the notifications card and the latest-feed header, so
            // the position tells them apart: the latest-feed offset gets the animated
            // enable-notifications layout.
            if (position == getLatestFeedOffset()) {
                final EnableNotificationsCardViewHolder nvh = (EnableNotificationsCardViewHolder) holder;
                bindEnableNotifications(nvh);
            } else {
                final EnableNotificationsCardViewHolder nvh = (EnableNotificationsCardViewHolder) holder;

                nvh.mTitleView.setText(R.string.deals_notifications_title);
                nvh.mSubTitleView.setText(R.string.deals_notifications_text);

                nvh.getContainerView().setOnClickListener(this::onNotificationsEnableClicked);
            }
        } else if (holder instanceof MoreLinkViewHolder) {
            final MoreLinkViewHolder mvh = (MoreLinkViewHolder) holder;

            mvh.labelView.setText(getActionLabel());

            holder.itemView.setOnClickListener(this::onFooterClicked);
        } else if (holder instanceof AnimatedCardViewHolder) {
            final AnimatedCardViewHolder mvh = (AnimatedCardViewHolder) holder;
            mvh.animationView.playAnimation();
            mvh.getContainerView().setOnClickListener(this::onHeaderClicked);
        } else if (holder instanceof DealViewHolder) {
            final DealViewHolder mvh = (DealViewHolder) holder;
            // The groupon deal is chosen by this position's index in grouponPositions; for example
            // position 25 takes grouponDeals.get(1) when at least two are loaded.
            final int grouponIndex = grouponPositions.indexOf(position);

            if (grouponIndex >= 0 && grouponDeals.size() > grouponIndex) {
                final GrouponDeal deal = grouponDeals.get(grouponIndex);

                grouponDealBinder.bindData(deal, mvh);
                mvh.itemView.setOnClickListener(v -> onGrouponDealClicked(deal, v));
            }
        } else {

            // Remaining rows are deal rows. fullSpan selects the wide layout variant used
            // throughout the steps below.
            final boolean fullSpan = isFullSpan(position);

            final ViewHolder dealViewHolder = ((ViewHolder) holder);
            // A holder whose constructor skipped view binding has null fields, so it is left as
            // is.
            if (dealViewHolder.mItemPicture == null)
                return;


            final Deal deal = getDeal2(position);
            dealViewHolder.mItemTitle.setText(deal.getDescription());
            // The title line shows only for weekly coupons with a non-empty description.
            dealViewHolder.mItemTitle.setVisibility(!TextUtils.isEmpty(deal.getDescription()) && deal.isWeeklyCoupon() ? View.VISIBLE : View.GONE);
            dealViewHolder.mItemPicture.setVisibility(View.VISIBLE);

            if (null != deal.getTitle()) {
                Spanned html = DealHelper.fromHtmlText(deal.getTitle());
                dealViewHolder.mItemDescription.setText(html);
            } else {
                dealViewHolder.mItemDescription.setText("");
            }

            // MATCHUPS descriptions are unlimited in length and get clickable web links.
            if (null != category && category == Category.MATCHUPS) {
                dealViewHolder.mItemDescription.setMaxLines(Integer.MAX_VALUE);
                Linkify.addLinks(dealViewHolder.mItemDescription, Linkify.WEB_URLS);
            } else {
                // Weekly or full-span rows get 4 lines, others 2, for example a normal compact
                // deal shows 2. WEEKLY skips the fixed line count, and every row is capped at 6.
                int lines = deal.isWeeklyCoupon() || fullSpan ? 4 : 2;
                if (null == category || category != Category.WEEKLY) {
                    dealViewHolder.mItemDescription.setLines(lines);
                }
                dealViewHolder.mItemDescription.setMaxLines(6);
            }

            // The store logo URL comes from storesByName; rows without one hide the logo.
            final String imageUrl = getStoreUrl(deal);

            if (TextUtils.isEmpty(imageUrl)) {
                dealViewHolder.mStorePicture.setVisibility(View.GONE);
            } else {
                imageLoader.displayImage(imageUrl, dealViewHolder.mStorePicture, displayOptions);
                dealViewHolder.mStorePicture.setVisibility(View.VISIBLE);
            }
            // A deal without an image is shown with the online-only badge.
            dealViewHolder.mOnlineOnlyBadgeView.setVisibility(deal.hasImage() ? View.GONE : View.VISIBLE);
            dealViewHolder.mLikeButton.setVisibility(deal.hasMerchantName() ? View.VISIBLE : View.GONE);

            if (deal.hasMerchantName()) {
                dealViewHolder.mLikeButton.setImageResource(favoriteMerchants.containsKey(deal.getMerchant().getName().toLowerCase(Locale.getDefault())) ? R.drawable.ic_heart_filled_24dp : R.drawable.ic_heart_outline_24dp);
            }

            // Black Friday deals without an image hide the picture and shrink the description to
            // one line; other categories show the no-image placeholder.
            if (!deal.hasImage()) {
                if (category == Category.BLACKFRIDAY) {
                    ((ViewHolder) holder).mItemPicture.setVisibility(View.GONE);
                    dealViewHolder.mItemDescription.setMaxLines(1);
                    dealViewHolder.mItemDescription.setLines(1);
                } else {
                    dealViewHolder.mItemPicture.setImageResource(R.drawable.ic_no_image_placeholder);
                }
            } else {
                // The large picture is preferred when non-empty. A failed load falls back to the
                // placeholder through FallbackImageListener.
                imageLoader.displayImage(!TextUtils.isEmpty(deal.getLargePicture()) ? deal.getLargePicture() : deal.getPicture(), dealViewHolder.mItemPicture, displayOptions, new FallbackImageListener(R.drawable.ic_no_image_placeholder));
            }

            final View buttonContainerView = (View) dealViewHolder.mCalendarButton.getParent();

            // The calendar button needs an icon set, a compact row and an end date.
            if (0 != calendarIconRes && !fullSpan && deal.getEndsAt() != null) {
                dealViewHolder.mCalendarButton.setImageResource(calendarIconRes);
                buttonContainerView.setVisibility(View.VISIBLE);
            } else {
                buttonContainerView.setVisibility(View.GONE);
            }

            // Deals added within the last 24 hours on compact rows get a relative-time badge, such
            // as one added two hours ago.
            if (!fullSpan && null != deal.getAddedAt() && System.currentTimeMillis() - deal.getAddedAt().getTime() <= DateUtils.DAY_IN_MILLIS) {
                dealViewHolder.badgeView.setText(DateUtils.getRelativeTimeSpanString(deal.getAddedAt().getTime()));
                dealViewHolder.badgeView.setVisibility(View.VISIBLE);
            } else {
                dealViewHolder.badgeView.setVisibility(View.GONE);
            }

            // set the style of the item depending on the size
            dealViewHolder.mItemDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, fullSpan ? descriptionTextSize : titleTextSize);

            // update the tags and listener of the item views
            dealViewHolder.mItemPicture.setTag(deal);
            // These tags are what onClick and onLongClick read back, so every clickable view must
            // carry the current deal. The show_more tag passes the layout variant to the
            // more-button handler.
            dealViewHolder.mLikeButton.setTag(deal);
            dealViewHolder.mRootView.setTag(deal);
            dealViewHolder.mShareButtonView.setTag(deal);
            dealViewHolder.mMoreButtonView.setTag(deal);
            dealViewHolder.mMoreButtonView.setTag(R.id.show_more, fullSpan);
            dealViewHolder.mItemTitle.setTag(deal);
            dealViewHolder.mItemDescription.setTag(deal);
            dealViewHolder.mCalendarButton.setTag(deal);
            dealViewHolder.actionButton.setTag(deal);

            // The adapter itself handles every click; onClick tells the views apart by id.
            dealViewHolder.mShareButtonView.setOnClickListener(this);
            dealViewHolder.mLikeButton.setOnClickListener(this);
            dealViewHolder.mMoreButtonView.setOnClickListener(this);
            dealViewHolder.mCalendarButton.setOnClickListener(this);
            dealViewHolder.actionButton.setOnClickListener(this);

            dealViewHolder.itemView.setOnClickListener(this);
            dealViewHolder.itemView.setOnLongClickListener(this);

            dealViewHolder.mItemTitle.setOnClickListener(this);
            dealViewHolder.mItemDescription.setOnClickListener(this);

            // Store badge and products are bound last because both depend on the deal and fullSpan
            // computed above.
            bindStoreBadge(fullSpan, dealViewHolder, deal);
            bindProducts(fullSpan, position, dealViewHolder);
        }

    }

    /**
     * Looks up the merchant's store to decide the action button text and tag. Full-span rows hide
     * the like and share button containers.
     */
    public final void bindStoreBadge(boolean fullSpan, ViewHolder dealViewHolder, Deal deal) {
        final boolean hasSearch = !TextUtils.isEmpty(deal.getMerchant().getSearch());
        final Merchant merchant = deal.getMerchant();
        // The store key is the merchant's search value, or the name lowercased with spaces
        // removed; for example "Best Shop" becomes "bestshop".
        final StoreV2 store = getStoreByName(hasSearch ? merchant.getSearch() : merchant.getName().toLowerCase().replaceAll(" ", ""));
        final boolean autoPromo = null != store && store.getAutoPromo();

        ((View) dealViewHolder.mLikeButton.getParent()).setVisibility(fullSpan ? View.GONE : View.VISIBLE);
        ((View) dealViewHolder.mShareButtonView.getParent()).setVisibility(fullSpan ? View.GONE : View.VISIBLE);

        dealViewHolder.actionButton.setVisibility(View.VISIBLE);
        // Full-span rows always read have_code; compact rows read promo_applied_at_checkout for
        // auto-promo stores and promo_copied otherwise.
        dealViewHolder.actionButton.setText(fullSpan ? R.string.have_code : autoPromo ? R.string.promo_applied_at_checkout : R.string.promo_copied);
        // clearPromoBadge reads this tag later to decide whether to flash the button.
        dealViewHolder.actionButton.setTag(R.id.deal_promo, autoPromo);

        // A recycled holder may still be animating from an earlier deal, so the status animation
        // is hidden and cancelled on every bind.
        dealViewHolder.statusAnimation.setVisibility(View.GONE);
        if (dealViewHolder.statusAnimation.isAnimating()) {
            dealViewHolder.statusAnimation.cancelAnimation();
        }
    }

    /**
     * Shows cached products only on compact rows whose deal merchant matches, ignoring case, the
     * merchant of the first cached product.
     */
    public final void bindProducts(boolean fullSpan, int position, ViewHolder dealViewHolder) {
        final Deal deal = getDeal2(position);

        final Collection<Product> products = null == deal.getMerchantName() ? null : productsByMerchant.get(deal.getMerchantName());
        final String firstProductMerchantName = products == null || products.isEmpty() ? null : products.iterator().next().getMerchantName();
        if (fullSpan || products == null || !deal.getMerchantName().equalsIgnoreCase(firstProductMerchantName)) {
            dealViewHolder.productsView.setVisibility(View.GONE);
        } else {
            dealViewHolder.productsView.setProducts(products);
            // Visibility is set through post, so it changes after the current bind finishes rather
            // than during it.
            dealViewHolder.productsView.post(() -> showProductsView(dealViewHolder));
        }
        // The click action is attached even when the carousel is hidden.
        dealViewHolder.productsView.setOnItemClickListener(productClickAction);
    }

    public static void showProductsView(ViewHolder dealViewHolder) {
        dealViewHolder.productsView.setVisibility(View.VISIBLE);
    }

    /**
     * Called on video clicks to restart banner playback.
     */
    public static void startBannerVideo(DynamicBannerViewHolder holder, View ignores) {
        holder.videoView.start();
    }

    /**
     * Attached as the prepared listener so banner videos loop.
     */
    public static void setVideoLooping(MediaPlayer mp) {
        mp.setLooping(true);
    }

    /**
     * Fills the latest-feed header variant and restarts its bell animation from scratch.
     */
    public final void bindEnableNotifications(EnableNotificationsCardViewHolder nvh) {
        nvh.mTitleView.setText(R.string.activate_notifications);
        nvh.mTitleView.setVisibility(View.VISIBLE);

        nvh.mSubTitleView.setText(R.string.enable_notifications_desc);
        nvh.mSubTitleView.setVisibility(View.VISIBLE);

        nvh.itemView.setOnClickListener(v -> onEnableNotificationsClicked(nvh, v));

        // The animation is stopped and cleared first so that a recycled holder does not continue
        // an earlier run before the posted setup starts it again.
        nvh.animationView.cancelAnimation();
        nvh.animationView.clearAnimation();
        nvh.animationView.post(() -> setupNotificationAnimation(nvh));
        nvh.actionView.setVisibility(View.GONE);
    }

    /**
     * Resource ids greater than 0 count as present; a missing subtitle, image or button text hides
     * its view. Nothing is bound while feedBanner is null.
     */
    public final void bindCustomBanner(CustomBannerViewHolder bvh) {

        if (null == feedBanner) {
            return;
        }

        bvh.mTitleView.setText(feedBanner.getTitleRes());
        bvh.mSubTitleView.setVisibility(feedBanner.getSubTitleRes() > 0 ? View.VISIBLE : View.GONE);
        bvh.mIconView.setVisibility(feedBanner.getImageRes() > 0 ? View.VISIBLE : View.GONE);
        bvh.mButtonView.setVisibility(feedBanner.getButtonTextRes() > 0 ? View.VISIBLE : View.GONE);

        if (feedBanner.getSubTitleRes() > 0) {
            bvh.mSubTitleView.setText(feedBanner.getSubTitleRes());
        }

        if (feedBanner.getImageRes() > 0) {
            bvh.mIconView.setImageResource(feedBanner.getImageRes());
        }

        if (feedBanner.getButtonTextRes() > 0) {
            bvh.mButtonView.setText(feedBanner.getButtonTextRes());
        }

        // A click listener is attached only when the banner has a click action.
        if (null != feedBanner.getClickAction()) {
            bvh.itemView.setOnClickListener(this::onCustomBannerClicked);
        }
    }

    /**
     * Plays the bell animation at 12% scale, looping forever and restarting from the first frame
     * each time.
     */
    public static void setupNotificationAnimation(EnableNotificationsCardViewHolder nvh) {
        nvh.animationView.setAnimation(R.raw.bell_animation);
        nvh.animationView.setRepeatCount(ObjectAnimator.INFINITE);
        nvh.animationView.setScaleX(0.12f);
        nvh.animationView.setScaleY(0.12f);
        nvh.animationView.setRepeatMode(ValueAnimator.RESTART);
        nvh.animationView.playAnimation();
    }


    /**
     * Fills a dynamic banner row from the banner at this position; positions outside the banner
     * range do nothing.
     */
    public final void bindBanner(int position, DynamicBannerViewHolder dbvh) {
        final FenmeLioBanner banner = getDynamicBanner(position);

        if (null == banner) {
            return;
        }

        if (null != banner.getTitle()) {
            dbvh.titleView.setText(banner.getTitle());
            dbvh.titleView.setVisibility(View.VISIBLE);
        } else {
            dbvh.titleView.setVisibility(View.GONE);
        }

        dbvh.subtitleView.setText(banner.getText());
        dbvh.subtitleView.setVisibility(View.VISIBLE);

        if (null != banner.getImageUrl()) {
            imageLoader.displayImage(banner.getImageUrl(), dbvh.imageView);
            dbvh.imageView.setVisibility(View.VISIBLE);
        } else {
            dbvh.imageView.setVisibility(View.GONE);
        }

        // The click and dismiss handlers resolve the banner from the holder's current adapter
        // position at click time, so they act on the banner shown there now rather than the one
        // bound earlier.
        dbvh.itemView.setOnClickListener(v -> onBannerClicked(dbvh, v));

        // The close control is visible only for dismissible banners.
        dbvh.containerView.setVisibility(banner.getDismissible() ? View.VISIBLE : View.GONE);

        dbvh.containerView.setOnClickListener(v -> onBannerDismissed(dbvh, v));

        // Video size is applied only when both dimensions are positive; the video starts
        // immediately and loops once prepared.
        if (null != banner.getMedia()) {
            dbvh.videoView.setVisibility(View.VISIBLE);

            if (banner.getMedia().getHeight() > 0 && banner.getMedia().getWidth() > 0) {
                dbvh.videoView.setVideoSize(banner.getMedia().getWidth(), banner.getMedia().getHeight());
            }

            dbvh.videoView.setVideoURI(Uri.parse(banner.getMedia().getUrl()));
            dbvh.videoView.start();
            dbvh.videoView.setOnPreparedListener(NewLayoutAdapter::setVideoLooping);

        } else {
            dbvh.videoView.setVisibility(View.GONE);
        }

        dbvh.videoView.setOnClickListener(v -> {
            startBannerVideo(dbvh, v);
        });
    }

    /**
     * Returns the logo URL of the store whose lowercased merchant name is a key in storesByName,
     * or null when the map, the name or the entry is missing.
     */
    public final String getStoreUrl(Deal deal) {
        String merchantName = null != deal && null != deal.getMerchant() && !TextUtils.isEmpty(deal.getMerchant().getName()) ? deal.getMerchant().getName().toLowerCase(Locale.getDefault()) : null;

        if (null != storesByName && !TextUtils.isEmpty(merchantName)) {
            if (!storesByName.containsKey(merchantName)) {
                return null;
            }
            Store store = storesByName.get(merchantName);
            return null != store ? store.getUrl() : null;
        }
        return null;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof AdViewHolder) {
            final AdViewHolder adHolder = (AdViewHolder) holder;
            adHolder.mItemTitle.setText("");
            adHolder.mStorePicture.setImageResource(0);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        LayoutInflater applicationContextInflater = LayoutInflater.from(parent.getContext().getApplicationContext());
        if (viewType == TYPE_AD) {
            // Ad rows are inflated with the application context rather than the activity context.
            return new AdViewHolder(applicationContextInflater.inflate(R.layout.item_flat_view_ad, parent, false));
        } else if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.item_header, parent, false));
        } else if (viewType == TYPE_GIVEAWAY) {
            return new GiveawayViewHolder(inflater.inflate(R.layout.item_giveaway, parent, false));
        } else if (viewType == TYPE_CLICKABLE_TAB_AD) {
            // Tab ads reuse the giveaway layout, which works because their holder extends
            // GiveawayViewHolder.
            return new ClickableTabAdViewHolder(inflater.inflate(R.layout.item_giveaway, parent, false));
        } else if (viewType == TYPE_FOOTER_ADMOB) {
            return new PlaceholderViewHolder(inflater.inflate(R.layout.list_item_coc_footer, parent, false));
        } else if (viewType == TYPE_PROMO) {
            return new PromoViewHolder(inflater.inflate(R.layout.list_item_coc_header, parent, false));
        } else if (viewType == TYPE_NOTIFICATIONS_CARD || viewType == TYPE_LATEST_FEED_HEADER) {
            return new EnableNotificationsCardViewHolder(inflater.inflate(R.layout.item_enable_notifications_card, parent, false));
        } else if (viewType == TYPE_BANNER) {
            return new CustomBannerViewHolder(inflater.inflate(R.layout.item_feed_banner, parent, false));
        } else if (viewType == TYPE_MORE_LINK) {
            return new MoreLinkViewHolder(inflater.inflate(R.layout.item_section_header, parent, false));
        } else if (viewType == TYPE_DYNAMIC_BANNER) {
            return new DynamicBannerViewHolder(inflater.inflate(R.layout.item_dynamic_banner, parent, false));
        } else if (viewType == TYPE_ENHANCED_PROMO_CARD) {
            return new AnimatedCardViewHolder(inflater.inflate(R.layout.item_card_enhanced_promo, parent, false));
        } else if (viewType == TYPE_GROUPON_DEAL) {
            return new DealViewHolder(inflater.inflate(R.layout.groupon_list_item, parent, false));
        } else {
            return new ViewHolder(inflater.inflate(R.layout.item_flat_view, parent, false));
        }
    }

    /**
     * Flashes the action button ripple four times on compact deal rows whose visible button
     * carries a true auto-promo tag, and returns whether it flashed.
     */
    public boolean clearPromoBadge(int position, RecyclerView.ViewHolder viewHolderForLayoutPosition) {
        if (viewHolderForLayoutPosition instanceof ViewHolder && !isFullSpan(position)) {
            final ViewHolder pvh = (ViewHolder) viewHolderForLayoutPosition;

            if (View.VISIBLE == pvh.actionButton.getVisibility()) {
                Boolean promoApplied = (Boolean) pvh.actionButton.getTag(R.id.deal_promo);

                if (null != promoApplied && promoApplied) {
                    CouponUtils.flashRippleRepeatedly(pvh.actionButton, 4);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The latest-feed start row gets a random loaded ad. Other rows use their index in
     * nativeAdPositions; for example position 24 takes the second ad when two or more are loaded,
     * and otherwise returns null and logs a breadcrumb.
     */
    public final NativeAd getNativeAd(int position) {
        if (!nativeAds.isEmpty() && position == getFeedStartOffset() && isLatestFeedActive()) {
            return nativeAds.get(new Random().nextInt(nativeAds.size()));
        }

        // A position that is not a slot gives index -1, which Math.max turns into 0.
        final int adIndex = Math.max(0, nativeAdPositions.indexOf(position));

        if (0 <= adIndex && nativeAds.size() > adIndex) {
            return nativeAds.get(adIndex);
        } else {
            Logger.recordBreadcrumb("ADAPTER", "return null ad");
        }
        return null;
    }

    public void setFeaturedEnabled(boolean enabled) {
        // Only a true-to-false change reports a removal, at the latest-feed offset; enabling sends
        // no notify call.
        boolean wasLatestFeedEnabled = featuredEnabled && !enabled;
        featuredEnabled = enabled;

        if (wasLatestFeedEnabled) {
            notifyItemRemoved(getLatestFeedOffset());
        }
    }

    public void enableLatestFeed() {
        latestFeedEnabled = true;
    }

    public void setFooterEnabled(boolean enabled) {
        this.footerEnabled = enabled;
    }

    public void setDynamicBanners(List<FenmeLioBanner> dynamicBanners) {
        // A copy is stored, and null becomes an empty list. No notify call is sent.
        this.dynamicBanners = new ArrayList<>(null == dynamicBanners ? Collections.emptyList() : dynamicBanners);
    }

    public void setNotificationsCardEnabled(boolean enabled) {
        // Only turning the card off reports a removal. The offset does not depend on this flag, so
        // it is the same before and after the change.
        boolean wasEnabled = notificationsCardEnabled && !enabled;
        notificationsCardEnabled = enabled;

        if (wasEnabled) {
            notifyItemRemoved(getNotificationsOffset());
        }
    }

    public void setBannerAtTenEnabled(boolean enabled) {
        this.bannerAtTenEnabled = enabled;
    }

    public void setProductCarouselEnabled(boolean enabled) {
        // A full refresh follows because the flag changes getItemCount whenever the latest feed is
        // active.
        this.productCarouselEnabled = enabled;
        notifyDataSetChanged();
    }

    public void setAnimatedCardEnabled(boolean enabled) {
        // Only disabling refreshes; enabling leaves the refresh to the caller.
        this.animatedCardEnabled = enabled;

        if (!enabled) {
            notifyDataSetChanged();
        }
    }

    /**
     * True when products are cached for the merchant of the deal at this position.
     */
    public boolean hasProducts(int position) {
        final Deal deal = getDeal(position);
        return deal != null && deal.getMerchantName() != null && productsByMerchant.containsKey(deal.getMerchantName());
    }

    /**
     * Caches the products first, so later binds of the same merchant show them too. Compact deal
     * rows show them at once and full-span rows hide the carousel.
     */
    public void bindProductsForMerchant(int position, String merchantName, RecyclerView.ViewHolder viewHolder, Collection<Product> products) {
        productsByMerchant.put(merchantName, products);
        if (viewHolder instanceof ViewHolder && !isFullSpan(position)) {
            ViewHolder typedHolder = (ViewHolder) viewHolder;
            typedHolder.productsView.setVisibility(View.VISIBLE);
            typedHolder.productsView.setProducts(products);
        } else if (viewHolder instanceof ViewHolder) {
            ((ViewHolder) viewHolder).productsView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the products already cached for the merchant of the deal at position on its visible
     * row. Returns false when the row is not a deal row or nothing is cached for the merchant yet.
     */
    public boolean bindCachedProducts(int position, RecyclerView.ViewHolder viewHolder) {
        if (!(viewHolder instanceof ViewHolder) || !hasProducts(position)) {
            return false;
        }
        final String merchantName = getDeal(position).getMerchantName();
        // Goes through bindProductsForMerchant so the visibility rules match a fresh load.
        bindProductsForMerchant(position, merchantName, viewHolder, productsByMerchant.get(merchantName));
        return true;
    }

    public final void onNotificationsEnableClicked(View ignoredView) {
        // listener must be set before this card can be clicked.
        listener.onNotificationsEnable();
    }

    public final void onEnableNotificationsClicked(EnableNotificationsCardViewHolder nvh, View ignoredView) {
        // The action runs only while the card is still at the latest-feed offset, so a card that
        // has moved does not trigger it.
        if (null != enableNotificationsAction && nvh.getAdapterPosition() == getLatestFeedOffset()) {
            enableNotificationsAction.call();
        }
    }

    /**
     * The end of the leading block: dynamic banners start one position after this value.
     */
    public final int getLeadingItemCount() {
        return getBannerOffset() + (animatedCardEnabled ? 1 : 0);
    }

    public final void onGiveawayClicked(View ignoredView) {
        listener.onGiveawayClicked(giveaway);
    }

    public final void onCustomBannerClicked(View ignoredView) {
        feedBanner.getClickAction().invoke();
    }

    public final void onHeaderClicked(View ignoredView) {
        if (null != headerAction) {
            headerAction.call();
        }
    }

    public final void onFooterClicked(View ignoredView) {
        if (null != footerClickListener) {
            footerClickListener.run();
        }
    }

    public final void onAdPlaceholderClicked(View ignoredView) {
        if (null != footerClickListener) {
            footerClickListener.run();
        }
    }

    public final void onAdRetryClicked(View ignoredView) {
        if (null != footerClickListener) {
            footerClickListener.run();
        }
    }

    public final void onBannerDismissed(DynamicBannerViewHolder dbvh,
                                   @SuppressWarnings("unused") View ignoredView) {
        final int position = dbvh.getAdapterPosition();
        final FenmeLioBanner banner = position >= 0 ? getDynamicBanner(position) : null;

        if (null != banner && banner.getDismissible() && null != bannerDismissAction) {
            bannerDismissAction.call(banner);
        }
    }

    public final void onBannerClicked(DynamicBannerViewHolder dbvh, View ignoredView) {
        final int position = dbvh.getAdapterPosition();
        final FenmeLioBanner banner = position >= 0 ? getDynamicBanner(position) : null;
        if (null != banner && null != bannerClickAction) {
            bannerClickAction.call(banner);
        }
    }

    public final void onGrouponDealClicked(GrouponDeal deal, View ignoredView) {
        if (null != grouponDealAction) {
            grouponDealAction.call(deal);
        }
    }

    public final void onTabAdClicked(View ignondedView) {
        listener.onTabAdClicked(tabAd);
    }

    /**
     * Maps a position to a banner index. Example: a leading count of 3 and two banners put them at
     * 4 and 5, so position 4 gives index 0.
     */
    public final FenmeLioBanner getDynamicBanner(int position) {
        if (dynamicBanners != null && isBannerPosition(position)) {
            final int bannerOffset = getLeadingItemCount();
            return dynamicBanners.get(position - bannerOffset - 1);
        }
        return null;
    }

    /**
     * True for positions from leading + 1 to leading + size; with a leading count of 3 and two
     * banners, that is 4 and 5.
     */
    public final boolean isBannerPosition(int position) {
        final int bannerOffset = getLeadingItemCount();
        return null != dynamicBanners && position > bannerOffset && position <= bannerOffset + dynamicBanners.size();
    }

    /**
     * The removed position is leading + index + 1, the same mapping as getDynamicBanner, computed
     * before the list shrinks.
     */
    public void removeBanner(FenmeLioBanner banner) {
        int index = null == dynamicBanners ? -1 : dynamicBanners.indexOf(banner);

        if (0 <= index) {
            int bannerOffset = getLeadingItemCount();
            dynamicBanners.remove(index);
            notifyItemRemoved(bannerOffset + index + 1);
        }
    }

    public final String getActionLabel() {
        return activity.getString(R.string.see_more_with_arrow);
    }

    /**
     * The offset helpers form a chain, each adding 1 when its section is active: top section, feed
     * start (tab ad), latest feed, latest promo, before banner (carousel), notifications (footer),
     * banner (notifications card), leading count (animated card).
     */
    public final int getFeedStartOffset() {
        return getTopSectionCount() + (hasClickableTabAd() ? 1 : 0);
    }

    public final int getTopSectionCount() {
        return (hasHeaderText() ? 1 : 0) + (hasGiveaway() ? 1 : 0);
    }

    public final int getLatestFeedOffset() {
        return getFeedStartOffset() + (isLatestFeedActive() ? 1 : 0);
    }

    public final int getLatestPromoOffset() {
        return getLatestFeedOffset() + (isLatestPromoActive() ? 1 : 0);
    }

    public final int getBeforeBannerOffset() {
        return getLatestPromoOffset() + (isProductCarouselActive() ? 1 : 0);
    }

    public final int getBannerOffset() {
        return getNotificationsOffset() + (notificationsCardEnabled ? 1 : 0);
    }

    public final int getNotificationsOffset() {
        return getBeforeBannerOffset() + (footerEnabled ? 1 : 0);
    }

    public final boolean hasGiveaway() {
        return null != giveaway && giveaway.getEnabled();
    }

    public final boolean hasClickableTabAd() {
        return null != tabAd && tabAd.isEnabled();
    }

    public final boolean hasHeaderText() {
        return !TextUtils.isEmpty(headerText);
    }

    /**
     * True only when the lookup gives a span size of exactly 1; with no lookup every row is
     * compact.
     */
    public final boolean isFullSpan(int position) {
        return null != spanSizeLookup && spanSizeLookup.getSpanSize(position) == 1;
    }

    /**
     * Reverses indexOfItem by removing every non-deal row before this position. Example: 30 deals,
     * two groupon deals, no extras, position 22: ad slot 12 and groupon slot 13 lie before it, so
     * it gives deal index 20.
     */
    public final Deal getDeal2(int position) {
        int adCount = 0;
        int grouponCount = 0;

        if (!fewDeals) {
            for (Integer adPosition : nativeAdPositions) {
                if (position > adPosition) {
                    adCount++;
                }
            }
        }

        for (Integer position2 : grouponPositions) {
            if (grouponCount >= grouponDeals.size()) {
                break;
            }

            if (position > position2) {
                adCount++;
                grouponCount++;
            }
        }

        // Each leading extra is subtracted one at a time and only while the position is still
        // above 0, so row 0 and the rows near it never go negative.
        int offset = hasHeaderText() && position > 0 ? 1 : 0;
        position -= offset;

        offset = hasGiveaway() && position > 0 ? 1 : 0;
        position -= offset;

        offset = hasClickableTabAd() && position > 0 ? 1 : 0;
        position -= offset;

        offset = isLatestFeedActive() && position > 0 ? 1 : 0;
        position -= offset;

        offset = isLatestPromoActive() && position > 0 ? 1 : 0;
        position -= offset;

        offset = isProductCarouselActive() && position > 0 ? 1 : 0;
        position -= offset;

        offset = footerEnabled && position > 0 ? 1 : 0;
        position -= offset;

        // The promo row is fixed at 10, so only positions past it shift down.
        offset = bannerAtTenEnabled && position > 10 ? 1 : 0;
        position -= offset;

        offset = notificationsCardEnabled && position > 0 ? 1 : 0;
        position -= offset;

        offset = null != feedBanner && position > 0 ? 1 : 0;
        position -= offset;

        offset = animatedCardEnabled && position > 0 ? 1 : 0;
        position -= offset;

        offset = null != dynamicBanners && position > 0 ? dynamicBanners.size() : 0;
        position -= offset;

        position -= adCount;

        // A negative result is logged as an analytics event and clamped to the first deal.
        if (position < 0) {
            Analytics.getInstance().logEvent(Event.of("FEED_ADAPTER_INVALID_POSITION"));
            position = 0;
        }

        // Out-of-range positions return the first deal, or a blank deal with empty fields when the
        // list is empty, so callers never receive null.
        if (position >= deals.size()) {
            if (deals.isEmpty()) {
                final Deal dealHack = new Deal();
                dealHack.setTitle("");
                dealHack.setDescription("");
                dealHack.setUrl("");
                dealHack.setMerchant(new Merchant("", ""));

                return dealHack;
            } else {
                return (Deal) deals.get(0);
            }
        }

        return (Deal) deals.get(position);
    }

    @Override
    public Deal getDeal(int index) {
        return getDeal2(index);
    }

    /**
     * The latest-feed sections exist only in the LATEST category and only when fewDeals is false.
     */
    public final boolean isLatestFeedActive() {
        return latestFeedEnabled && !fewDeals && category == Category.LATEST;
    }

    public final boolean isLatestPromoActive() {
        return featuredEnabled && !fewDeals && category == Category.LATEST;
    }

    public final boolean isProductCarouselActive() {
        return productCarouselEnabled && isLatestFeedActive();
    }

    public List getNativeAdPositions() {
        return nativeAdPositions;
    }

    /**
     * The holder for standard deal rows. The bound fields stay null when the constructor returns
     * early, and onBindViewHolder checks mItemPicture for that case.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_title)
        TextView mItemTitle;

        @BindView(R.id.item_desc)
        TextView mItemDescription;

        @BindView(R.id.item_like_button)
        ImageView mLikeButton;

        @BindView(R.id.item_calendar_button)
        ImageView mCalendarButton;

        @BindView(R.id.item_picture)
        ImageView mItemPicture;

        @BindView(R.id.item_store_picture)
        ImageView mStorePicture;

        @BindView(R.id.item_share_button)
        ImageView mShareButtonView;

        @BindView(R.id.item_root_view)
        View mRootView;

        @BindView(R.id.item_more_button)
        View mMoreButtonView;

        @BindView(R.id.item_online_only)
        TextView mOnlineOnlyBadgeView;

        public Button actionButton;
        public LottieAnimationView statusAnimation;
        public HorizontalProductsView productsView;
        public TextView badgeView;

        public ViewHolder(View itemView) {
            super(itemView);

            // An ad view or a layout with an onboarding overlay skips binding, because those
            // layouts lack the deal row views.
            if (itemView instanceof NativeAdView) {

                return;
            }

            if (null != itemView.findViewById(R.id.onBoardingOverlayContainer)) {
                return;
            }

            ButterKnife.bind(this, itemView);
            // These views are looked up directly rather than bound, so they are null in layouts
            // that lack them.
            this.actionButton = (Button) itemView.findViewById(R.id.btn_promo);
            this.statusAnimation = (LottieAnimationView) itemView.findViewById(R.id.animation_promo);
            this.productsView = (HorizontalProductsView) itemView.findViewById(R.id.products);
            this.badgeView = itemView.findViewById(R.id.updated_badge);
        }
    }

    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.value_container)
        View mValueContainerView;

        @BindView(R.id.value)
        TextView mValueTextView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Reuses the giveaway layout and fields; onBindViewHolder must test this class before
     * GiveawayViewHolder.
     */
    public static class ClickableTabAdViewHolder extends GiveawayViewHolder {
        public ClickableTabAdViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class GiveawayViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.giveaway_text)
        protected TextView mTextView;

        @BindView(R.id.giveaway_image)
        protected ImageView mImageView;

        public GiveawayViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * ButterKnife.bind in the parent constructor needs the footer layout to contain giveaway_text
     * and giveaway_image.
     */
    public static class PlaceholderViewHolder extends GiveawayViewHolder {
        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Serves both the notifications card and the latest-feed header; the animation and action
     * views are plain lookups, so either can be null in a layout without them.
     */
    public static class EnableNotificationsCardViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        TextView mTitleView;

        @BindView(R.id.subtitle)
        TextView mSubTitleView;

        private View containerView;

        public final LottieAnimationView animationView;

        public final View actionView;

        public EnableNotificationsCardViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            containerView = itemView;
            animationView = itemView.findViewById(R.id.bell_animation);
            actionView = itemView.findViewById(R.id.next_ic);
        }

        View getContainerView() {
            return containerView;
        }
    }

    /**
     * Adds the button and mascot views; the title and subtitle come from the parent's binding.
     */
    public static class CustomBannerViewHolder extends EnableNotificationsCardViewHolder {

        @BindView(R.id.button)
        TextView mButtonView;

        @BindView(R.id.mascot)
        ImageView mIconView;

        public CustomBannerViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class PromoViewHolder extends GiveawayViewHolder {
        public PromoViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * All fields come from plain lookups, so a layout missing one of these ids leaves that field
     * null.
     */
    public static final class DynamicBannerViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public TextView subtitleView;

        public ImageView imageView;

        public View containerView;

        public FixedSizeVideoView videoView;

        public DynamicBannerViewHolder(View itemView) {
            super(itemView);

            this.titleView = itemView.findViewById(R.id.title);
            this.subtitleView = itemView.findViewById(R.id.subtitle);
            this.imageView = itemView.findViewById(R.id.mascot);
            this.containerView = itemView.findViewById(R.id.banner_close);

            this.videoView = itemView.findViewById(R.id.motion_view);
        }
    }

    public static final class MoreLinkViewHolder extends RecyclerView.ViewHolder {

        public TextView labelView;

        public MoreLinkViewHolder(View itemView) {
            super(itemView);
            this.labelView = itemView.findViewById(R.id.action_label);
        }
    }

    public static class AnimatedCardViewHolder extends RecyclerView.ViewHolder {

        private View containerView;
        public final TextView titleView;

        public final TextView subtitleView;

        public final LottieAnimationView animationView;

        public AnimatedCardViewHolder(View itemView) {
            super(itemView);

            this.containerView = itemView;
            this.titleView = itemView.findViewById(R.id.title);
            this.subtitleView = itemView.findViewById(R.id.subtitle);
            this.animationView = itemView.findViewById(R.id.card_animation);
        }

        View getContainerView() {
            return containerView;
        }

    }

    /**
     * The row layout's root must be a NativeAdView, because the constructor casts itemView to it.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_ad_power_msg)
        View mItemAdPowerMsgView;

        @BindView(R.id.item_title)
        TextView mItemTitle;

        @BindView(R.id.item_store_picture)
        ImageView mStorePicture;

        // the native ad view
        public final NativeAdView nativeAdView;

        public final MediaView mediaView;

        public View placeholderView;
        public View adContainerView;
        public View retryView;
        public View adIndicatorView;
        public Button callToActionView;
        public TextView labelView;

        public AdViewHolder(View itemView) {
            super(itemView);
            this.nativeAdView = (NativeAdView) itemView;
            this.adContainerView = itemView.findViewById(R.id.item_root_view);
            this.placeholderView = itemView.findViewById(R.id.itemPlaceholder);
            this.labelView = itemView.findViewById(R.id.action_label);
            this.callToActionView = itemView.findViewById(R.id.btn_call_to_action);
            this.mediaView = itemView.findViewById(R.id.media_view);
            this.retryView = itemView.findViewById(R.id.btn_retry);
            this.adIndicatorView = itemView.findViewById(R.id.tag_ad);

            // Bound after the manual lookups; the three annotated fields must exist in the ad
            // layout.
            ButterKnife.bind(this, itemView);
        }
    }
}
