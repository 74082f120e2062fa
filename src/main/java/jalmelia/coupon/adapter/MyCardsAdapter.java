/*
 * Shows saved store cards in a RecyclerView, one card_item row per StoreCard, with the card's
 * name, code, store name and a logo. Every row root shares the click listener given at
 * construction, and binding puts the card as the tag of the logo's parent view. The store map is
 * loaded once in the constructor. It is consulted only when a card has no image uri of its own, to
 * find a bundled drawable for the store.
 */
package jalmelia.coupon.adapter;

import image.ImageLoader;

import app.data.CouponUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import jalmelia.coupon.R;
import jalmelia.coupon.model.Store;
import jalmelia.coupon.model.StoreCard;

public class MyCardsAdapter extends RecyclerView.Adapter<MyCardsAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, and read directly by getItemCount and bindCard, so changes by
     * the caller show only after the adapter is notified.
     */
    public List<StoreCard> cards;
    public View.OnClickListener clickListener;
    public Map<String, Store> storeMap;

    public MyCardsAdapter(Context context, View.OnClickListener clickListener, List<StoreCard> cards) {
        this.cards = cards;
        this.clickListener = clickListener;
        // The false argument is passed straight to CouponUtils.getStoreMap. bindCard looks names
        // up lower-cased with the default locale, so a key stored in another case never matches.
        this.storeMap = CouponUtils.getStoreMap(context, false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_item, parent, false);
        // One listener instance serves every row, and it receives the row view, not the card.
        view.setOnClickListener(clickListener);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holderCard, int position) {
        bindCard(holderCard, position);
    }

    public void bindCard(ViewHolder holderCard, int position) {
        StoreCard card = cards.get(position);
        String storeName = card.getStoreName();
        holderCard.mCardTypeView.setText(card.getName());
        holderCard.mCardNumberView.setText(card.getCode());
        // A null or empty store name shows blank text and hides the name's parent container, so no
        // empty label row remains on a recycled row.
        holderCard.mStoreNameView.setText(TextUtils.isEmpty(storeName) ? "" : storeName);
        ((View)holderCard.mStoreNameView.getParent()).setVisibility(TextUtils.isEmpty(storeName) ? View.GONE : View.VISIBLE);

        //get the store logo from the card image, the bundled store drawable or the placeholder
        if(!TextUtils.isEmpty(card.getImageUri())) {
            ImageLoader.getInstance().load(card.getImageUri(), holderCard.mStoreLogoView);
        } else if (!TextUtils.isEmpty(storeName) && storeMap.containsKey(storeName.toLowerCase(Locale.getDefault()))) {
            // The map was just checked for this key, so selectedStore is found unless the map
            // stores a null value. For example, store name "Shop" is looked up as "shop".
            Store selectedStore = storeMap.get(storeName.toLowerCase(Locale.getDefault()));
            // getIdentifier searches this app package for a drawable whose resource name equals
            // the store's url value, and returns 0 when none exists.
            int logoId = holderCard.mStoreLogoView.getContext().getResources().getIdentifier(selectedStore.getUrl(),
                    "drawable", holderCard.mStoreLogoView.getContext().getPackageName());
            // A 0 from getIdentifier falls back to the placeholder, so a store without a bundled
            // drawable still shows an image.
            holderCard.mStoreLogoView.setImageResource(logoId != 0 ? logoId : R.drawable.store_placeholder);
        } else {
            // Reached when there is no image uri and the store name is empty or not a key in the
            // map.
            holderCard.mStoreLogoView.setImageResource(R.drawable.store_placeholder);
        }
        //set the card as view tag.
        ((View)holderCard.mStoreLogoView.getParent()).setTag(card);
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.card_text_number)
        TextView mCardNumberView;
        @BindView(R.id.text_card_type)
        TextView mCardTypeView;
        @BindView(R.id.store_name_text_view)
        TextView mStoreNameView;
        @BindView(R.id.picture)
        ImageView mStoreLogoView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through ButterKnife; without this call every view field
            // stays null and bindCard fails on first use.
            ButterKnife.bind(this, itemView);
        }
    }
}
