/*
 * Runs list sharing end to end against the backend. A list created through the details screens'
 * test helpers is shared, and the link is found in the text of the send intent that the share
 * dialog starts. ImportListDialog then imports that link and opens the matching details screen.
 * The second test deletes the local grocery list first, so the list it imports back, with its item
 * and category colour, is rebuilt from the shared copy.
 */
package ui.applist.sharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;


import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import jalmelia.coupon.AppTestRunner;
import jalmelia.coupon.R;
import jalmelia.coupon.ui.applist.details.GroceryListDetailsActivity;
import jalmelia.coupon.ui.applist.details.GroceryListDetailsActivityTest;
import jalmelia.coupon.ui.applist.details.regular.RegularListDetailsActivity;
import jalmelia.coupon.ui.applist.details.regular.RegularListDetailsActivityTest;

/** A list shared as a link (uploaded to the list host), and the link imported back (as the deep link opens it). */
@RunWith(AppTestRunner.class)
public class ShareListDialogTest {

    @Test
    public void sharedListLinkIsOfferedAndImportingItOpensTheList() throws Exception {
        backend.BackendServer.start();
        Intent details = RegularListDetailsActivityTest.createdList("Hardware", false);
        // The list id travels in the extra_list_id extra; the -1 default marks it as missing.
        long listId = details.getLongExtra("extra_list_id", -1);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        ShareListDialog.createDialog(listId, host).show();
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        // The started activity wraps the send intent in EXTRA_INTENT; its text carries the shared
        // link.
        Intent send = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Matcher link = Pattern.compile("http://lists\\.example/todo/\\d+").matcher(send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(link.find());

        ImportListDialog.createDialog("jalmelia://list/" + Uri.parse(link.group()).getLastPathSegment(), host).show();
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(RegularListDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The imported regular list opens its details screen with its original name.
        assertEquals("Hardware", opened.getStringExtra("extra_list_name"));
    }

    @Test
    public void sharedGroceryListComesBackWithItsItemInItsCategory() throws Exception {
        backend.BackendServer.start();
        Intent details = GroceryListDetailsActivityTest.pickedList("Picnic", "Apples");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ShareListDialog share = (ShareListDialog) ShareListDialog.createDialog(details.getLongExtra("extra_list_id", -1), host);
        share.show();
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent send = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Matcher link = Pattern.compile("http://lists\\.example/todo/\\d+").matcher(send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(link.find());
        // Deletes the shared list locally and blocks on the last emission, so the import below
        // cannot reuse the local copy.
        share.repository.setFavorite(details.getLongExtra("extra_list_id", -1), false).toBlocking().last(); // the list deleted

        // This time the full http link is imported, not the jalmelia address the first test uses.
        ImportListDialog.createDialog(link.group(), host).show();
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(GroceryListDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // Builds the details screen from the intent the import started, so it opens the list that
        // was imported.
        GroceryListDetailsActivity list = Robolectric.buildActivity(GroceryListDetailsActivity.class, opened).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // Rows arrive after the list loads, so this waits for exactly one row before reading it.
        await(() -> rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        assertEquals("Apples", ((TextView) row.findViewById(R.id.item_title)).getText().toString());
        // The row's colour bar background must be a ColorDrawable of the category colour
        // "#4CAF50".
        assertEquals(Color.parseColor("#4CAF50"), ((ColorDrawable) row.findViewById(R.id.color_bar).getBackground()).getColor());
    }

    /**
     * Polls up to 300 times, 20 ms apart, draining the main looper each time, then asserts the
     * condition so a timeout fails the test.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
