/*
 * Drives the loyalty cards widget through Robolectric's widget manager shadow. It creates one
 * widget instance, checks the empty view and the activity its click starts, and saves a card
 * through the app's store card manager. It then confirms that the widget service's row factory
 * counts one card and that a new onUpdate hides the empty view. The card must be saved before the
 * factory reloads and before onUpdate runs, because both read the stored cards.
 */
package jalmelia.coupon.provider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowEnvironment;

import app.di.AppComponent;
import jalmelia.coupon.R;
import jalmelia.coupon.model.StoreCard;
import jalmelia.coupon.service.LoyaltyCardsWidgetService;

/**
 * The loyalty cards widget: without cards it offers to add one (a tap opens the app on
 * add_loyalty_card); once a card is saved its service lists it and the widget's update hides the
 * empty state.
 */
@RunWith(AppTestRunner.class)
public class LoyaltyCardsWidgetProviderTest {
    @Test
    public void emptyWidgetOffersToAddACardThenListsTheSavedOne() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        ShadowAppWidgetManager widgets = shadowOf(manager);
        // The returned id addresses this widget instance in getViewFor and in the onUpdate call
        // below.
        int id = widgets.createWidget(LoyaltyCardsWidgetProvider.class, R.layout.widget_loyalty_cards_list);

        TextView empty = widgets.getViewFor(id).findViewById(R.id.no_loyalty_cards);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(app.getString(R.string.loyalty_cards_widget_empty), empty.getText().toString());
        // The click fires the view's pending intent, which the application shadow records as the
        // next started activity.
        empty.performClick();
        assertEquals("add_loyalty_card", shadowOf(app).getNextStartedActivity().getAction());

        AppComponent.from(app).getStoreCardManager().addCard2(app,
                new StoreCard("4006381333931", "Club card", null, "Harbor Shoes", null, null, null), null);
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(LoyaltyCardsWidgetService.class)
                .create().get().onGetViewFactory(new Intent());
        // The factory is told to reload before counting, so getCount reflects the card just saved.
        rows.onDataSetChanged();
        assertEquals(1, rows.getCount());

        // onUpdate is called directly with the existing id so the widget is rendered again now
        // that a card is stored.
        new LoyaltyCardsWidgetProvider().onUpdate(app, manager, new int[]{id});
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.no_loyalty_cards).getVisibility());
    }
}
