/*
 * Shows deals in a RecyclerView as item_view rows, with an optional card_view_footer_item footer
 * after the last deal. View type 0 is a deal row and 1 is the footer; the footer counts only while
 * footerEnabled is true and there is at least one deal. Binding fills title, merchant, price,
 * discount, picture and weekly badge, and puts the Deal as the picture view's tag. The holder's
 * click handler reads that tag and opens a details screen, a full-screen image, a product link or
 * the coupon browser depending on the deal kind, then may call the click callback.
 */
package jalmelia.coupon.adapter;

import image.ImageLoader;

import app.data.CouponUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.functions.Action1;

import jalmelia.coupon.R;
import jalmelia.coupon.activity.CouponCodeBrowseActivity;
import jalmelia.coupon.activity.NewLayoutDetailsSecondActivity;
import jalmelia.coupon.model.Deal;
import jalmelia.coupon.model.Product;
import jalmelia.coupon.model.Store;
import jalmelia.coupon.model.localfeed.LocalDeal;
import jalmelia.coupon.view.FullScreenImageViewerActivity;

public class NewLayoutDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<Deal> deals;
    public Activity activity;
    /**
     * Passed to each holder when it is created, not on bind, so a callback set after rows exist
     * reaches only rows created later.
     */
    public Action1<Deal> clickCallback;
    /**
     * setFooterEnabled changes getItemCount without notifying the adapter, so the footer appears
     * or disappears only at the next refresh.
     */
    public boolean footerEnabled;
    public Map<String, Store> storeMap;

    public NewLayoutDetailsAdapter(Activity activity, List<Deal>deals) {
        this.activity = activity;
        // The true argument is passed straight to CouponUtils.getStoreMap; onBindViewHolder looks
        // up merchant names lower-cased with the default locale.
        this.storeMap = CouponUtils.getStoreMap(activity, true);
        this.deals = new ArrayList<>();
        // The list is copied, and a null argument leaves it empty.
        if(null != deals) this.deals.addAll(deals);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 comes only from getItemViewType for the footer position.
        if (viewType == 1) {
            return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_footer_item, parent, false));
        }
        // The current clickCallback is captured in the holder at this moment.
        return new ViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view, parent, false), clickCallback);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderCard, int position) {
        // Footer holders have nothing to bind.
        if (!(holderCard instanceof ViewHolder)) return;
        ViewHolder holder = (ViewHolder) holderCard;

        Deal deal = deals.get(position);

        holder.mItemTitle.setText(deal.getTitle());
        // Price and discount are hidden first and shown again only for a Product with values, so a
        // recycled row never keeps the previous deal's figures.
        holder.priceView.setVisibility(View.GONE);
        holder.mMerchantNameView.setVisibility(deal.hasMerchantName() ? View.VISIBLE : View.GONE);
        holder.discountView.setVisibility(View.GONE);

        if (deal instanceof Product) {
            Product product = (Product)deal;
            String price = product.firstAvailablePrice();
            Integer discount = product.firstAvailableDiscount();

            if (!TextUtils.isEmpty(price)) {
                holder.priceView.setText(price);
                holder.priceView.setVisibility(View.VISIBLE);
                // When a price is shown, it takes the place of the merchant name.
                holder.mMerchantNameView.setVisibility(View.GONE);
            }

            // A discount that is null, zero or negative stays hidden; for example, 15 is shown as
            // "15%".
            if (discount != null && discount > 0) {
                holder.discountView.setText(discount + "%");
                holder.discountView.setVisibility(View.VISIBLE);
            }
        }

        holder.mItemPicture.setTag(deal);
        // When there is no merchant name the text is set to null; the view was already hidden
        // above.
        holder.mMerchantNameView.setText(deal.hasMerchantName() ? deal.getMerchant().getName() : null);
        //without a deal picture, fall back to the merchant's store logo

        String uri = deal.getLargeFallbackPicture();
        // The store logo is used only when the deal has no large fallback picture and its
        // lower-cased merchant name is a store map key; for example, merchant "Shop" is looked up
        // as "shop".
        if (TextUtils.isEmpty(uri) && storeMap != null && deal.hasMerchantName() && storeMap.containsKey(deal.getMerchant().getName().toLowerCase(Locale.getDefault()))) {
            String dealImageUri = storeMap.get(deal.getMerchant().getName().toLowerCase(Locale.getDefault())).getUrl();
            ImageLoader.getInstance().load(dealImageUri, holder.mItemLogoFallbackView);
            holder.mItemLogoFallbackView.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the picture's space in the layout while the logo view is shown.
            holder.mItemPicture.setVisibility(View.INVISIBLE);

        } else {
            holder.mItemLogoFallbackView.setVisibility(View.GONE);
            holder.mItemPicture.setVisibility(View.VISIBLE);
            // The uri is handed to the loader as is, even when it is null or empty.
            ImageLoader.getInstance().load(uri, holder.mItemPicture);
        }

        holder.mWeeklyBadgeView.setVisibility(deal.isWeeklyCoupon() ? View.VISIBLE : View.GONE);
    }

    public void addDeal(Deal d, int index) {
        // The index must be from 0 to deals.size() inclusive, or List.add throws
        // IndexOutOfBoundsException. The whole list is then redrawn.
        deals.add(index, d);
        notifyDataSetChanged();
    }

    public void addDeals(List<Deal> moreDeals) {
        // A null list makes ArrayList.addAll throw NullPointerException.
        deals.addAll(moreDeals);
        notifyDataSetChanged();
    }

    public boolean isFooterEnabled() {
        return footerEnabled;
    }

    public void removeDeal(Deal deal) {
        // indexOf relies on Deal.equals and finds only the first match; a deal not in the list
        // changes nothing.
        int index = deals.indexOf(deal);
        if (index < 0) return;
        deals.remove(index);
        notifyDataSetChanged();
    }

    public void setFooterEnabled(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
    }

    public void setClickCallback(Action1<Deal> clickCallback) {
        this.clickCallback = clickCallback;
    }

    @Override
    public int getItemCount() {
        // With 3 deals and the footer enabled there are 4 rows, the footer at position 3. With 0
        // deals there are 0 rows even when the footer is enabled.
        return deals.size() > 0 && footerEnabled ? deals.size() + 1 : deals.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer, and only while it is enabled; with no deals the
        // count is 0, so this is never asked.
        return (!footerEnabled || position != getItemCount() - 1) ? 0 : 1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        //coupon view
        @BindView(R.id.item_title_view) TextView mItemTitle;
        @BindView(R.id.item_merchant_name_view) TextView mMerchantNameView;
        @BindView(R.id.item_picture_view) ImageView mItemPicture;
        @BindView(R.id.item_logo_fallback_view) ImageView mItemLogoFallbackView;
        @BindView(R.id.weekly_coupon_badge_view) View mWeeklyBadgeView;

        public TextView priceView;
        public TextView discountView;

        public Activity activity;
        public Action1<Deal> clickCallback;

        public ViewHolder(Activity activity, View itemView, Action1<Deal> clickCallback) {
            super(itemView);
            this.activity = activity;
            this.clickCallback = clickCallback;

            // An AdView item gets no bound fields, no listener and no price or discount views.
            if (itemView instanceof AdView) return;

            ButterKnife.bind(this, itemView);
            // The whole row is clickable, and onClick reads the deal from mItemPicture's tag set
            // in onBindViewHolder.
            itemView.setOnClickListener(this);

            // Looked up directly rather than bound; the layout must contain both ids, since
            // discountView is used on the next line and both views are used on every bind.
            priceView = (TextView) itemView.findViewById(R.id.item_price_text_view);
            discountView = (TextView) itemView.findViewById(R.id.item_discount_text_view);

            // Puts the tag_discount drawable on the left of the discount text.
            discountView.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.tag_discount), null, null, null);
        }

        @Override
        public void onClick(View view) {
            Deal deal = (Deal) mItemPicture.getTag();
            if (deal == null) return;
            if (view.getId() == R.id.item_share_link_view) {
                // The share intent carries the deal url as sms_body, the title as text, and a
                // subject of the merchant name plus "'s Deal", or an empty subject when there is
                // no merchant.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/*");
                sendIntent.putExtra("sms_body", deal.getUrl());
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, deal.getMerchant() == null ? "" : deal.getMerchant().getName() + "'s Deal");
                sendIntent.putExtra(Intent.EXTRA_TEXT, deal.getTitle());
                mItemPicture.getContext().startActivity(Intent.createChooser(sendIntent, "Send Coupon Using..."));
            } else {
                // The open is logged only when the host is NewLayoutDetailsSecondActivity.
                if (activity instanceof NewLayoutDetailsSecondActivity) {
                    ((NewLayoutDetailsSecondActivity) activity).logDealOpen(deal);
                }
                if (deal.isRelatedDeal()) { //open details page.
                    Intent intent = new Intent(activity, NewLayoutDetailsSecondActivity.class);
                    // The tag is cast to Parcelable, so any related deal must be Parcelable or
                    // this throws ClassCastException.
                    intent.putExtra("deal", (Parcelable) mItemPicture.getTag());
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, mItemPicture, "item");
                    // The shared-element transition on the picture runs only when the deal has an
                    // image and the picture view already holds a drawable; otherwise the screen
                    // starts without it.
                    if (deal.hasImage() && mItemPicture.getDrawable() != null) {
                        activity.startActivity(intent, options.toBundle());
                    } else {
                        activity.startActivity(intent);
                    }
                } else {
                    // LocalDeal is checked first and opens its large fallback picture full screen;
                    // a Product opens its url through CouponUtils.openUrl; any other deal opens
                    // the coupon browser with its url.
                    String dealUrl = deal.getUrl();
                    if (deal instanceof LocalDeal) {
                        activity.startActivity(new Intent(activity, FullScreenImageViewerActivity.class)
                                .putExtra("bundle_key_image_uri", deal.getLargeFallbackPicture()));
                    } else if (deal instanceof Product) {
                        CouponUtils.openUrl(activity, dealUrl);
                    } else {
                        CouponCodeBrowseActivity.launchWithExternalOption(activity, dealUrl, null, null, null, true);
                    }
                    // The callback runs only for deals that are not related deals, after the
                    // screen is launched.
                    if (clickCallback != null) clickCallback.call(deal);
                }
            }
        }
    }

    /**
     * Holds the footer row with no bound data; onBindViewHolder returns early for it.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

}
