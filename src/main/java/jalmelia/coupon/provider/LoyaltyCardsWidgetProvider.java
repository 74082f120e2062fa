package jalmelia.coupon.provider;

import app.keywords.AppUtils;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import app.coupons.storage.StoreCardManager;

import jalmelia.coupon.LoaderActivity;
import jalmelia.coupon.R;
import jalmelia.coupon.data.di.CouponApplication;
import jalmelia.coupon.service.LoyaltyCardsWidgetService;

public class LoyaltyCardsWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        CouponApplication app = (CouponApplication) context.getApplicationContext();
        // Obtained once per update and shared by every widget in the loop.
        StoreCardManager storeCardManager = app.getAppComponent().getStoreCardManager();

        // perform this loop procedure for each App Widget that belongs to this provider
        for (int i = 0; i < appWidgetIds.length; i++) {
            // Get the layout for the App Widget and attach an on-click listener
            // to the button
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_loyalty_cards_list);

            // Set up the intent that starts the LoyaltyCardsWidgetService, which will
            // provide the views for this collection.
            Intent intent = new Intent(context, LoyaltyCardsWidgetService.class);
            // Add the app widget ID to the intent extras.
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            // Intent equality ignores extras. Encoding the intent, widget id included, into its
            // data makes each widget's intent distinct, so each widget binds its own adapter
            // instead of sharing one.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
            // Set up the RemoteViews object to use a RemoteViews adapter.
            // This adapter connects to a RemoteViewsService  through the specified
            // intent. This is how you populate the data.
            views.setRemoteAdapter(R.id.loyalty_cards_list, intent);
            // Shown by the framework whenever the adapter has no rows.
            views.setEmptyView(R.id.loyalty_cards_list, R.id.no_loyalty_cards);

            Intent addCardClick = new Intent(context, LoaderActivity.class);
            addCardClick.setAction("add_loyalty_card");
            addCardClick.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            // Same reason as above: the data keeps this PendingIntent, which uses request code 0,
            // from being shared between widgets.
            addCardClick.setData(Uri.parse(addCardClick.toUri(Intent.URI_INTENT_SCHEME)));
            views.setOnClickPendingIntent(R.id.no_loyalty_cards, PendingIntent.getActivity(context, 0, addCardClick, AppUtils.immutableFlag(0)));

            Intent storeClickIntent = new Intent(context, LoaderActivity.class);
            storeClickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            storeClickIntent.setData(Uri.parse(storeClickIntent.toUri(Intent.URI_INTENT_SCHEME)));
            PendingIntent pendingIntentTemplate = PendingIntent.getActivity(context, 0, storeClickIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
            // List rows trigger this template only through fill-in intents set on each item.
            views.setPendingIntentTemplate(R.id.loyalty_cards_list, pendingIntentTemplate);

            // Visibility is also set explicitly from the card count. getAllCards runs once per
            // widget.
            views.setViewVisibility(R.id.no_loyalty_cards, storeCardManager.getAllCards(context).size() > 0 ? View.GONE : View.VISIBLE);

            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetIds[i], views);
            // Makes the service reload the list. Without it, the list keeps showing old rows after
            // updateAppWidget.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds[i], R.id.loyalty_cards_list);

        }
        // The base implementation is called only after every widget has been updated.
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
