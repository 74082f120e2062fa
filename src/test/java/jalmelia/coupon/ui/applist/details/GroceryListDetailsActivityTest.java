package jalmelia.coupon.ui.applist.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import app.grocery.GroceryItemPickPresenterImpl;
import jalmelia.coupon.AppTestRunner;
import jalmelia.coupon.R;
import jalmelia.coupon.model.applist.GroceryItem;
import jalmelia.coupon.ui.applist.details.regular.RegularListDetailsActivityTest;
import jalmelia.coupon.ui.applist.groceryitempick.GroceryItemPickActivity;

/** A grocery list made in the add-list dialog: its screen (empty) opens the item catalog for it at once. */
@RunWith(AppTestRunner.class)
public class GroceryListDetailsActivityTest {

    @Test
    public void newGroceryListOpensEmptyAndSendsTheUserToTheCatalogForIt() throws Exception {
        Intent details = RegularListDetailsActivityTest.createdList("Weekly", true);
        GroceryListDetailsActivity list = Robolectric.buildActivity(GroceryListDetailsActivity.class, details).setup().get();
        assertEquals("Weekly", list.titleView.getText().toString());
        await(() -> list.emptyStateView.getVisibility() == View.VISIBLE);

        Intent picker = shadowOf(list).getNextStartedActivity();
        assertEquals(details.getLongExtra("extra_list_id", -1), picker.getLongExtra("extra_list_id", -2));
        GroceryItemPickActivity pick = Robolectric.buildActivity(GroceryItemPickActivity.class, picker).setup().get();
        await(() -> tagged(pick.findViewById(R.id.recycler_view), "Apples") != null);
    }

    @Test
    public void aCatalogItemPickedShowsOnTheListInItsCategorysColour() throws Exception {
        Intent details = RegularListDetailsActivityTest.createdList("Picnic", true);
        Intent picker = shadowOf(Robolectric.buildActivity(GroceryListDetailsActivity.class, details).setup().get()).getNextStartedActivity();
        GroceryItemPickActivity pick = Robolectric.buildActivity(GroceryItemPickActivity.class, picker).setup().get();
        RecyclerView catalog = pick.findViewById(R.id.recycler_view);
        await(() -> tagged(catalog, "Apples") != null);
        tagged(catalog, "Apples").performClick();
        Map<String, Long> stored = ((GroceryItemPickPresenterImpl) pick.presenter).selected;
        await(() -> stored.containsKey("apples") && stored.get("apples") > 0);

        GroceryListDetailsActivity list = Robolectric.buildActivity(GroceryListDetailsActivity.class,
                details.putExtra("extra_list_add_new_item", false)).setup().get();
        await(() -> list.adapter != null && list.adapter.getItemCount() == 1 && list.recyclerView.getChildCount() == 1);
        View row = list.recyclerView.getChildAt(0);
        assertEquals("Apples", ((TextView) row.findViewById(R.id.item_title)).getText().toString());
        assertEquals(Color.parseColor("#4CAF50"), ((ColorDrawable) row.findViewById(R.id.color_bar).getBackground()).getColor());
    }

    /** The catalog row of the named item (its card carries the item as its R.id.text tag). */
    private static View tagged(RecyclerView catalog, String name) {
        for (int i = 0; i < catalog.getChildCount(); i++) {
            Object item = catalog.getChildAt(i).getTag(R.id.text);
            if (item instanceof GroceryItem && name.equals(((GroceryItem) item).getName())) {
                return catalog.getChildAt(i);
            }
        }
        return null;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
