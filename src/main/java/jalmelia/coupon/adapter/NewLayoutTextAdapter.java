/*
 * Lists deals as formatted text rows in a RecyclerView, mixed with optional rows: a header showing
 * the current query, a giveaway, a tab ad, a native ad slot at positive multiples of adInterval,
 * and a footer. getItemCount, getItemViewType and getDealAt must agree on that layout. The count
 * adds the optional rows to the deals, the type is chosen by position, and getDealAt subtracts the
 * optional rows again to find the deal. addItems brings deals in line with a new list by removing,
 * inserting and then reordering. Setting refreshing, as disableAds does, drops ad slots and the
 * footer from all three. Taps and long presses go to the DealActionListener.
 */
package jalmelia.coupon.adapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import app.data.CouponUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import app.deals.ui2.DealActionListener;
import app.deals.ui2.DealListView;

import app.log.Logger;

import app.keywords.PromoKeywords;

import app.settings2.AppPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jalmelia.coupon.R;
import jalmelia.coupon.activity.NewLayoutActivity;
import jalmelia.coupon.model.Deal;
import jalmelia.coupon.model.FeedBanner;
import jalmelia.coupon.model.Giveaway;
import jalmelia.coupon.model.Store;
import jalmelia.coupon.model.content.tabad.ClickableTabAd;

/**
 * Adapter used to show simple plain text deals.
 */

public class NewLayoutTextAdapter extends RecyclerView.Adapter implements View.OnClickListener, DealListView {

    /**
     * Looked up by the merchant name lowercased with the default locale; a deal whose merchant is
     * found here gets a marker icon before its title.
     */
    public final Map<String, Store> storesByName ;
    public Activity activity;
    public DealActionListener callback;
    public final List<Deal> deals;
    /**
     * While true, ad slots and the footer are left out of the count, the view types and the
     * position mapping.
     */
    public boolean refreshing;
    public String query;
    /**
     * Fixed at 15 by the constructor; isAdPosition treats every positive multiple of it as an ad
     * row.
     */
    public final int adInterval;
    /**
     * Ads supplied through setAds; position / adInterval picks one, and a slot past the end of the
     * list loads its own ad when bound.
     */
    public final List<NativeAd> adList = new ArrayList<>();
    public Giveaway giveaway;
    public ClickableTabAd tabAd;
    /**
     * Run by the ad placeholder and the ad retry view; a tap does nothing while it is null.
     */
    public Runnable retryAction;
    public boolean footerEnabled;

    public final AppPreferences adManager;

    /**
     * cachedItems may be null, which leaves the list empty until addItems or addItemsIfAbsent is
     * called.
     */
    public NewLayoutTextAdapter(Activity activity, DealActionListener actionListener, Collection<Deal> cachedItems, Map<String, Store> storesByName) {
        this.activity = activity;
        this.callback = actionListener;
        deals = new ArrayList<>();
        this.storesByName = storesByName;
        // An ad slot is placed after every this many items
        adInterval = 15;
        this.adManager = AppPreferences.getInstance(activity.getApplicationContext());
        if (cachedItems != null) {
            deals.addAll(cachedItems);
        }
    }

    /**
     * Used from the clickable store icon span, so the click reaches whichever callback is set when
     * the tap happens.
     */
    public static DealActionListener getCallback(NewLayoutTextAdapter adapter) {
        return adapter.callback;
    }

    @Override
    public void addItems(Collection<Deal> items) {
        // Order matters: removing first leaves only incoming deals, so insertMissingDeals can
        // place each missing one at its incoming index, and reorderDeals then swaps the rest into
        // place.
        removeAbsentDeals(items);
        insertMissingDeals(items);
        reorderDeals(items);
        // The whole list is refreshed because the three steps do not track which rows moved.
        notifyDataSetChanged();
    }

    /**
     * Each missing deal is inserted at its index in items, counting deals already present. For
     * example, deals [B] with items [A, B, C] puts A at 0 and C at 2, giving [A, B, C]. Nothing is
     * removed, and the list refreshes only when something was added.
     */
    @Override
    public boolean addItemsIfAbsent(Collection<Deal> items) {
        if (items instanceof List<?>) {
            items = (List<Deal>) items;
        } else {
            items = new ArrayList<>(items);
        }
        boolean added = false;
        int index = 0;
        for (Deal item : items) {
             if (!deals.contains(item)) {
                deals.add(index, item);
                added = true;
            }
            index++;
        }
        if (added) {
            notifyDataSetChanged();
        }
        return added;
    }

    public void setAds(List<NativeAd> ads) {
        adList.clear();
        adList.addAll(ads);
        notifyDataSetChanged();
    }

    /**
     * The slot index is position / adInterval; for example, position 30 uses adList entry 2.
     * Returns null when no preloaded ad exists for that slot, which makes onBindViewHolder request
     * one.
     */
    private NativeAd getAdForPosition(int position) {
        if (adList.isEmpty()) {
            return null;
        }
        int index = position / adInterval;
        return index < adList.size() ? adList.get(index) : null;
    }

    @Override
    public void setQuery(String query) {
        // A non-empty query adds the header row at position 0 and shifts every other row down by
        // one.
        this.query = query;
        notifyDataSetChanged();
    }

    @Override
    public void showBanner(@Nullable FeedBanner feedBanner) {
        // Feed banners are only logged here; no row is added for them.
        Logger.recordBreadcrumb("NewLayoutTextAdapter", "setFeedBanner is not supported yet");
    }

    /**
     * merchantName must already be normalized (updateDeal does this), because each deal's name is
     * normalized before the case-insensitive compare. The result is shifted past the header,
     * giveaway, tab ad, footer and ad rows and capped at the last position. Returns -1 when
     * nothing matches.
     */
    @Override
    public int indexOfItem(String merchantName) {
        int index = -1;
        // found guards against a loop that ends without a match, which would leave index at the
        // last deal instead of -1.
        boolean found = false;
        for (Deal deal : deals) {
            index++;

            if (deal.hasMerchantName()) {
                if (CouponUtils.normalizeKeyword(deal.getMerchant().getName()).equalsIgnoreCase(merchantName)) {
                    found = true;
                    break;
                }
            }
        }
        if (!found) {
            index = -1;
        }
        if (index > -1) {
            // Each optional row adds one whatever its place; for example, with header and giveaway
            // shown, deal index 3 becomes 5.
            index = index
                    + (hasHeaderText() ? 1 : 0)
                    + (hasGiveaway() ? 1 : 0)
                    + (hasTabAd() ? 1 : 0)
                    + (shouldShowFooter() ? 1 : 0);
            if (getAdSlotCount() > 0 && adInterval > 1) {
                int target = index;
                // Steps forward until the non-ad positions before index reach target. For example,
                // target 20 with adInterval 15 stops at 21, since 21 - 21/15 = 20.
                while (index - index / adInterval < target) {
                    index++;
                }
            }
            // Keeps the result inside the adapter's range for notifyItemChanged.
            if (index >= getItemCount()) {
                index = getItemCount() - 1;
            }
        }
        return index;
    }

    @Override
    public void showGiveaway(Giveaway giveaway) {
        // An equal giveaway skips the refresh; passing null clears the row and refreshes.
        if (this.giveaway != null && this.giveaway.equals(giveaway)) {
            return;
        }
        this.giveaway = giveaway;
        notifyDataSetChanged();
    }

    @Override
    public void showTabAd(ClickableTabAd tabAd) {
        if (this.tabAd != null && this.tabAd.equals(tabAd)) {
            return;
        }
        this.tabAd = tabAd;
        notifyDataSetChanged();
    }

    public void disableAds() {
        // Setting refreshing removes ad slots and the footer from the count, types and mapping on
        // the next refresh.
        refreshing = true;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Views with this id open gas stations, and only when the host is a NewLayoutActivity; any
        // other host ignores the tap.
        if(v.getId() == R.id.nearbyStoreContainerView){
            if(activity instanceof NewLayoutActivity){
                ((NewLayoutActivity) activity).openGasStations();
            }
            return;
        }
        // Only views tagged with a Deal in onBindViewHolder get past this point; untagged views
        // are ignored.
        if (v.getTag() == null) {
            return;
        }
        Deal deal = (Deal) v.getTag();
        // sms: links are handed to the system as a VIEW intent, and a failure to start it is
        // logged rather than thrown.
        if(deal.hasUrl() && deal.getUrl().startsWith("sms:")) {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            try{
                intent.setData(Uri.parse(deal.getUrl()));
                activity.startActivity(intent);
            } catch(Exception e){
                Logger.logException(e);
            }
            return;
        }

        // Merchants listed in PromoKeywords skip the normal action. Their deal is saved when it
        // has embedded coupons and hidden otherwise.
        if (PromoKeywords.keywords.contains(deal.getMerchant().getName())){
            if( deal.hasEmbeddedCoupons()){
                callback.onDealSaved(deal);
            }else {
                callback.onDealHidden(deal);
            }
        }else {

            callback.onDealActionClicked(true, deal, v);
        }
}

    /**
     * Only sets the flag; a caller must refresh the list before the footer row appears.
     */
    public void showFooter() {
        if (!footerEnabled) {
            footerEnabled = true;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The order of checks fixes the layout: header at 0, then the giveaway, then the tab ad at
        // getHeaderCount(). Only after those can a position be an ad slot, so an ad never replaces
        // them.
        if (position == 0 && hasHeaderText()) {
            return VIEW_TYPE_HEADER;
        } else if (hasGiveaway() && (position == 1 && hasHeaderText()|| (position == 0 && !hasHeaderText()))) {
            return VIEW_TYPE_GIVEAWAY;
        } else if (hasTabAd() && position == getHeaderCount()) {
            return VIEW_TYPE_TAB_AD;
        }
        if (isAdPosition(position)) {
            return VIEW_TYPE_ADS;
        }
        return VIEW_TYPE_NORMAL;
    }

    /**
     * The footer is reported as an ad row at the first position after the leading rows, so it is
     * drawn with the ad layout. Other ad rows are positive multiples of adInterval, such as 15 and
     * 30.
     */
    public final boolean isAdPosition(int position) {
        boolean footeShown = shouldShowFooter();
        if (footeShown && getLeadingItemCount() == position) {
            return true;
        }
        if (!refreshing && adInterval != 0) {
            return position > 0 && position % adInterval == 0;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        // An empty deal list shows nothing, not even the header, giveaway or tab ad.
        int count = deals.size();
        if (count == 0) {
            return 0;
        }
        // Example: 32 deals with a query and no other extras give 32 + 1 + 32/15 = 35 rows.
        return count
                + (hasHeaderText() ? 1 : 0)
                + (hasGiveaway() ? 1 : 0)
                + (hasTabAd() ? 1 : 0)
                + getAdSlotCount()
                + (shouldShowFooter() ? 1 : 0);
    }

    /**
     * Counts the rows above the first deal; the footer row is placed at this position.
     */
    private int getLeadingItemCount(){
        return getHeaderCount()
                + (hasTabAd() ? 1 : 0);
    }
    private int getHeaderCount() {
        return (hasHeaderText() ? 1 : 0)
                + (hasGiveaway() ? 1 : 0);
    }

    /**
     * Example with only the header shown, at position 16: the header step gives 15, and one ad
     * slot (16/15) gives deal 14. This matches the layout of header, deals 0 to 13, ad at 15, and
     * deal 14 at 16.
     */
    private Deal getDealAt(int position) {
        int absolutePosition = position;
        // Eliminate optional items
        if (position > 0 && hasHeaderText()) {
            position--;
        }
        if (position > 0 && hasGiveaway()) {
            position--;
        }
        if (position > 0 && hasTabAd()) {
            position--;
        }
        if (position > 0 && shouldShowFooter()) {
            position--;
        }
        // Ad slots are subtracted using the absolute position, because slots fall at multiples of
        // adInterval counted over all rows.
        if (getAdSlotCount() > 0 && adInterval != 0) {
            position -= absolutePosition / adInterval;
        }
        return deals.get(position);
    }

    private boolean shouldShowFooter() {
        return footerEnabled && !refreshing;
    }

    public final int getAdSlotCount() {
        // One slot per full adInterval deals; for example, 14 deals give none and 30 give two.
        int itemCountForAds = (adInterval != 0 && !refreshing ? deals.size() / adInterval : 0);
        return itemCountForAds;
    }

    private boolean hasTabAd() {
        return tabAd != null && tabAd.isEnabled();
    }

    private boolean hasGiveaway() {
        return giveaway != null && giveaway.getEnabled();
    }

    private boolean hasHeaderText() {
        return !TextUtils.isEmpty(query);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The giveaway and tab ad share the item_empty_deal layout, and all non-deal holders come
        // from NewLayoutAdapter.
        if (viewType == VIEW_TYPE_HEADER) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new NewLayoutAdapter.HeaderViewHolder(inflater.inflate(R.layout.item_plain_text_header, parent, false));
        } else if (viewType == VIEW_TYPE_GIVEAWAY) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new NewLayoutAdapter.GiveawayViewHolder(inflater.inflate(R.layout.item_empty_deal, parent, false));
        } else if (viewType == VIEW_TYPE_TAB_AD) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new NewLayoutAdapter.ClickableTabAdViewHolder(inflater.inflate(R.layout.item_empty_deal, parent, false));
        } else if (viewType == VIEW_TYPE_ADS) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new NewLayoutAdapter.AdViewHolder(inflater.inflate(R.layout.item_ad, parent, false));
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plain_text, parent, false);
            // Only plain deal rows get tap and long-press listeners, and their deal arrives
            // through the tag set in onBindViewHolder.
            view.setOnClickListener(this);
            view.setOnLongClickListener(v -> onDealLongClicked(v));
            return new ViewHolder(view);
        }
    }

    public final void onGiveawayClicked(View view) {
        callback.onGiveawayClicked(giveaway);
    }

    private void onTabAdClicked(View view) {
        callback.onTabAdClicked(tabAd);
    }

    public final void onFooterClicked(View view) {
        // Reads the field once, so the action that runs is the one set when the tap happened.
        Runnable action = retryAction;
        if (action != null) {
            action.run();
        }
    }

    private void onRetryClicked(View view) {
        Runnable action = retryAction;
        if (action != null) {
            action.run();
        }
    }

    public final boolean onDealLongClicked(View v) {
        // Returning false leaves the long press unconsumed.
        callback.onDealShared((Deal) v.getTag());
        return false;
    }

    public final void onNativeAdLoaded(NewLayoutAdapter.AdViewHolder adViewHolder, NativeAd attachedNativeAd) {
         bindNativeAd(attachedNativeAd, adViewHolder);
    }

    public final void bindNativeAd(NativeAd attachedNativeAd, NewLayoutAdapter.AdViewHolder adViewHolder) {
        // Registers the holder's views with the NativeAdView so the ad SDK can associate its
        // assets and clicks with them.
        adViewHolder.nativeAdView.setBodyView(adViewHolder.mItemTitle);
        adViewHolder.nativeAdView.setIconView(adViewHolder.mStorePicture);

        adViewHolder.nativeAdView.setMediaView(adViewHolder.mediaView);
        adViewHolder.nativeAdView.setCallToActionView(adViewHolder.itemView);
        adViewHolder.nativeAdView.setCallToActionView(adViewHolder.callToActionView);
        adViewHolder.mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);

        // Shows the ad and hides the placeholder, reversing what the loading path set.
        adViewHolder.adIndicatorView.setVisibility(View.VISIBLE);
        adViewHolder.placeholderView.setVisibility(View.GONE);
        adViewHolder.adContainerView.setVisibility(View.VISIBLE);



        // The icon is optional in a native ad; without one, a recycled holder keeps whatever
        // picture it showed before.
        if (attachedNativeAd.getIcon() != null) {
            adViewHolder.mStorePicture.setImageDrawable(attachedNativeAd.getIcon().getDrawable());
        }

        adViewHolder.retryView.setOnClickListener(this::onFooterClicked );
        // Headline and body share the title view, separated by a line break.
        adViewHolder.mItemTitle.setText(attachedNativeAd.getHeadline() +"\n"+attachedNativeAd.getBody());
        adViewHolder.callToActionView.setText(attachedNativeAd.getCallToAction());

        adViewHolder.nativeAdView.setNativeAd(attachedNativeAd);
        adViewHolder.mItemAdPowerMsgView.setVisibility(View.GONE);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder genericHolder, int position) {
        if (genericHolder instanceof NewLayoutAdapter.HeaderViewHolder) {
            NewLayoutAdapter.HeaderViewHolder headerViewHolder = (NewLayoutAdapter.HeaderViewHolder) genericHolder;
            // The header shows the raw query text.
            headerViewHolder.mValueTextView.setText(query);
            headerViewHolder.mValueContainerView.setOnClickListener(this);
        } else if (genericHolder instanceof NewLayoutAdapter.ClickableTabAdViewHolder) {
            if (tabAd != null) {
                NewLayoutAdapter.ClickableTabAdViewHolder holder = (NewLayoutAdapter.ClickableTabAdViewHolder) genericHolder;
                // The click listener is set on the text view's parent, so a tap anywhere in that
                // container opens the tab ad.
                holder.mTextView.setText(tabAd.getText());
                ImageLoader.getInstance().displayImage(tabAd.getImageUrl(), holder.mImageView);
                ((View)holder.mTextView.getParent()).setOnClickListener(new Button.OnClickListener(){

                    @Override
                    public void onClick(View view) {
                        onTabAdClicked(view);
                    }
                });
            }
        } else if (genericHolder instanceof NewLayoutAdapter.GiveawayViewHolder) {
            if (giveaway != null) {
                NewLayoutAdapter.GiveawayViewHolder holder = (NewLayoutAdapter.GiveawayViewHolder) genericHolder;
                holder.mTextView.setText(giveaway.getText());
                ImageLoader.getInstance().displayImage(giveaway.getImageUrl(), holder.mImageView);
                ((View)holder.mTextView.getParent()).setOnClickListener(new Button.OnClickListener(){

                    @Override
                    public void onClick(View view) {
                        onGiveawayClicked(view);
                    }
                });
            }
        }else if (genericHolder instanceof NewLayoutAdapter.AdViewHolder) {

            final NewLayoutAdapter.AdViewHolder adViewHolder = (NewLayoutAdapter.AdViewHolder) genericHolder;

            NativeAd attachedNativeAd = getAdForPosition(position);

            // Placeholder taps run retryAction, whether the ad was preloaded or is loading.
            adViewHolder.placeholderView.setOnClickListener(this::onRetryClicked);

            if (attachedNativeAd != null) {
                bindNativeAd(attachedNativeAd,adViewHolder);
            } else {
                adViewHolder.placeholderView.setVisibility(View.VISIBLE);
                adViewHolder.adContainerView.setVisibility(View.GONE);

                Bundle extras = new Bundle();
                // The rdp extra is 1 when personalized content is disabled in AppPreferences and 0
                // otherwise.
                extras.putInt("rdp", adManager.isIsPersonalizedContentEnabled() ? 0 : 1);

                // The loaded ad is bound straight into this holder and is not stored in adList, so
                // binding this position again starts another request.
                new AdLoader.Builder(adViewHolder.nativeAdView.getContext(), adViewHolder.nativeAdView.getContext().getString(R.string.ad_native_id))
                        .forNativeAd(ad -> onNativeAdLoaded(adViewHolder, ad))
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError errorCode) {
                                // On failure the placeholder stays visible, so the user can tap it
                                // to run retryAction.
                                adViewHolder.adContainerView.setVisibility(View.GONE);
                                adViewHolder.placeholderView.setVisibility(View.VISIBLE);
                            }
                        })
                        .withNativeAdOptions(new NativeAdOptions.Builder()
                                // Methods in the NativeAdOptions.Builder class can be
                                // used here to specify individual options settings.
                                .setAdChoicesPlacement(2)
                                .build())
                        .build()
                        .loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
            }

        }  else {
            // Maps the adapter position back to its deal. The deal is then stored as a tag on the
            // text view's parent for onClick and onDealLongClicked.
            Deal deal = getDealAt(position);
            ViewHolder viewHolder = (ViewHolder) genericHolder;
            Spanned title = buildDealTitle(viewHolder.mTextView.getContext(),  deal);

            // The lookup lowercases the merchant name with the default locale, so storesByName
            // keys must be lowercase to match.
            if(!storesByName.containsKey(deal.getMerchant().getName().toLowerCase(Locale.getDefault()))){
                viewHolder.mTextView.setText(title);
            }else {
                ImageSpan storeLogo = new ImageSpan(activity, R.drawable.ic_small_marker);

                // The icon span covers the first of the two spaces, and the second space separates
                // it from the title.
                SpannableString spannableString = new SpannableString("  ");
                spannableString.setSpan(storeLogo, 0,1, 0);                // 1st position says, that the icon will be on 1st character.

                // Tapping the icon reports onDealOpened, apart from the row's own onClick path.
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                        getCallback(NewLayoutTextAdapter.this).onDealOpened(deal);
                    }
                };
                spannableString.setSpan(clickableSpan, 0,1, 0);                // 1st position says, that the icon will be on 1st character.

                // To manage the overall position, we can add spaces in between string using " " character.
                // But for second span this approach is not so good. So, we can use
                // below approach.

                CharSequence finalText = TextUtils.concat(spannableString, title);

                viewHolder.mTextView.setText(finalText);
            }

            ((View) viewHolder.mTextView.getParent()).setTag(deal);
        }
    }

    public final Spanned buildDealTitle(Context context, Deal deal) {
        if (deal != null && !TextUtils.isEmpty(deal.getTitle())) {

            // Example: "Save 20% today" is placed in the bullet string, and "20%" then becomes
            // bold, underlined and coloured. The merchant name is bolded when it appears in the
            // text. String.replace changes every occurrence.
            String title = String.format(context.getResources().getString(R.string.text_deal_page_bullet), deal.getTitle());
            if(deal.hasMerchantName() && title.contains(deal.getMerchant().getName())){
                title = title.replace(deal.getMerchant().getName(), "<b><font size='10'>"+deal.getMerchant().getName() +"</font></b>");
            }
            if(title.contains("$") || title.contains("%") ){
                // Words are split on single spaces, so a $ or % word next to punctuation keeps
                // that punctuation inside the highlight.
                String [] parts = title.split(" ");
                for(String part: parts){
                    if(part.contains("$") || part.contains("%"))
                    title = title.replace(part, "<b><u><font color='#8fb442'>"+part +"</font></u></b>");
                }
            }

            return Html.fromHtml(title);
        }
        // A null deal or an empty title yields empty text rather than null.
        return new SpannableString("");
    }

    @Override
    public Deal getDeal(int position) {
        return getDealAt(position);
    }

    public List<Integer> getAdPositions() {

        List<Integer> positions = new ArrayList<>();

        // Returns empty when there are no ad slots, for example with fewer than 15 deals, even if
        // the footer is shown. Otherwise the footer position is included, since isAdPosition
        // reports it.
        if (getAdSlotCount() == 0 || getItemCount() == 0) return positions;

        for(int position =0; position < getItemCount(); position++){
            if(isAdPosition(position)){
               positions.add(position);
            }
        }
        return positions;
    }

    /**
     * Holder for a plain deal row; ButterKnife fills mTextView from R.id.text.
     */
    static public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text)
        protected TextView mTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    private void removeAbsentDeals(Collection<Deal> items) {
        // Walks backwards so removing an element does not shift the ones still to be checked.
        for (int i = deals.size() - 1; i >= 0; i--) {
            Deal deal = deals.get(i);
            if (!items.contains(deal)) {
                deals.remove(i);
            }
        }
    }

    private void reorderDeals(Collection<Deal> items) {
       // Copies only when items is not a List, so index-based access works.
       List<Deal>  mappedDeals = (List<Deal>) (items instanceof List<?> ? items : new ArrayList<>(items));
        int size = mappedDeals.size();
        // Each incoming deal, from last to first, is swapped to its incoming index. For example,
        // deals [B, A] with items [A, B] swaps B from 0 to 1, giving [A, B].
        for (int i = size - 1; i >= 0; i--) {
            Deal deal = mappedDeals.get(i);
            int currentPosition = deals.indexOf(deal);
            // Deal has moved position
            if (currentPosition >= 0 && currentPosition != i) {
                // If the new position is out of bounds, assume that deals have changed
                if (currentPosition < deals.size() && i < deals.size()) {
                    // Indices past the current list size are skipped instead of throwing.
                    Collections.swap(deals, currentPosition, i);
                }
            }
        }
    }

    @Override
    public void updateDeal(Deal deal){
        if(deal.hasMerchantName()) {
            // Normalizes the name first, because indexOfItem compares it against normalized
            // merchant names.
            int position = indexOfItem(CouponUtils.normalizeKeyword( deal.getMerchant().getName()));
            if (position > -1) {
                // Only the matched row is rebound; nothing happens when no deal has that merchant.
                notifyItemChanged(position);
            }
        }
    }

    private void insertMissingDeals(Collection<Deal> items) {
        List<Deal> mappedDeals = (List<Deal>) (items instanceof List<?> ? items : new ArrayList<>(items));
        int size = mappedDeals.size();
        for (int i = 0; i < size; i++) {
            Deal deal = mappedDeals.get(i);
            // No need to perform these expensive actions if the item already exists in the deals collection
            if (!deals.contains(deal)) {
                // Earlier incoming deals are already present after removeAbsentDeals, so deals
                // holds at least i elements here. The insert therefore stays in range when items
                // has no duplicates.
                deals.add(i, deal);
            }

        }
    }

    @Override
    public String getQuery() {
        return query;
    }

    public void setRetryAction(Runnable action) {
        retryAction = action;
    }

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder.
     */
    public static final int VIEW_TYPE_NORMAL = 1;
    public static final int VIEW_TYPE_HEADER = 2;
    public static final int VIEW_TYPE_GIVEAWAY = 3;
    public static final int VIEW_TYPE_TAB_AD = 4;
    public static final int VIEW_TYPE_ADS = 5;
}
