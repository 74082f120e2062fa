/*
 * Supplies the rows for a home-screen widget list of stored loyalty cards. onGetViewFactory builds
 * a CardsViewsFactory on the application context, and its constructor loads the store map, gets
 * the StoreCardManager from the app component and initialises the image loader. Android calls
 * onDataSetChanged to reload the cards, then getCount and getViewAt to build each row. Tapping a
 * card's logo opens LoaderActivity with that card's path.
 */
package jalmelia.coupon.service;

import app.data.CouponUtils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import app.coupons.storage.StoreCardManager;

import app.log.ImageLoaderInitializer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jalmelia.coupon.LoaderActivity;
import jalmelia.coupon.R;
import jalmelia.coupon.data.di.CouponApplication;
import jalmelia.coupon.model.Store;
import jalmelia.coupon.model.StoreCard;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LoyaltyCardsWidgetService extends RemoteViewsService {

    public static class CardsViewsFactory implements RemoteViewsFactory {

        /**
         * The List and Map are raw types, so their entries are cast to StoreCard and Store when
         * read.
         */
        public List cards;
        public Context context;
        public StoreCardManager repository;
        public Map stores;

        public CardsViewsFactory(Context context) {
            this.context = context;
            cards = new ArrayList();
            stores = CouponUtils.getStoreMap(context, false);
            CouponApplication applicationContext = (CouponApplication) context.getApplicationContext();
            repository = applicationContext.getAppComponent().getStoreCardManager();
            ImageLoaderInitializer.init(context);
        }

        @Override
        public void onCreate() {
        }

        public final String normalizeName(String query) {
            if( query == null ) return null;
            return query.toLowerCase(Locale.getDefault());
        }

        public final String getStoreUrl(String storeName) {
            Store store = (Store) stores.get(storeName);
            if (store != null) {
                return store.getUrl();
            }

            return null;
        }

        @Override
        public void onDataSetChanged() {
            // Replaces the list with what the repository returns. getCount reads this list, so
            // before the first call the count is 0.
            cards = repository.getAllCards(context);
        }

        @Override
        public void onDestroy() {
            cards.clear();
            stores.clear();
        }

        @Override
        public int getCount() {
            return cards.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {

            RemoteViews listItemView = new RemoteViews(context.getPackageName(), R.layout.widget_loyalty_card_list_item);

            // A position at or past getCount returns the bare layout instead of throwing.
            if (position < getCount()) {
                StoreCard card = (StoreCard) cards.get(position);

                // A card image URI is decoded synchronously into a bitmap; a card without a URI
                // shows the no_logo_found drawable.
                if( !TextUtils.isEmpty(card.getImageUri() )) {
                    listItemView.setImageViewBitmap(R.id.loyalty_card_list_item_logo,
                            com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImageSync(card.getImageUri()));
                } else {
                    listItemView.setImageViewResource(R.id.loyalty_card_list_item_logo, R.drawable.no_logo_found);
                }

                // Lower-casing with the default locale means the lookup finds only keys stored in
                // the same lower-case form.
                String storeName = normalizeName(card.getStoreName());
                String url = storeName == null ? null : getStoreUrl(storeName);
                if(url != null) {
                    // The store's URL string is used as a drawable name. getIdentifier returns 0
                    // when no such drawable exists, which selects ic_callout_icon; with no URL the
                    // store image keeps the layout's default.
                    int storeLogoResId = context.getResources().getIdentifier(url, "drawable", context.getPackageName());
                    listItemView.setImageViewResource(R.id.loyalty_card_list_item_store_image, storeLogoResId == 0 ? R.drawable.ic_callout_icon : storeLogoResId);
                }

                Intent viewLoyaltyCardIntent = new Intent(context, LoaderActivity.class);
                viewLoyaltyCardIntent.setAction("show_loyalty_card");
                viewLoyaltyCardIntent.putExtra("loyalty_card_path", card.getPath());
                // This is a fill-in intent: Android merges it into the list's pending-intent
                // template when the logo is tapped.
                listItemView.setOnClickFillInIntent(R.id.loyalty_card_list_item_logo, viewLoyaltyCardIntent);
            }

            return listItemView;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null makes Android use its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // The position also serves as the ID, and hasStableIds declares it stable.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // Each request gets a new factory built on the application context, so the factory does
        // not keep the service alive.
        return (new CardsViewsFactory(getApplicationContext()));
    }
}
