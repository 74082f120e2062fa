package ui.applist.sharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;


import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import jalmelia.coupon.AppTestRunner;
import jalmelia.coupon.ui.applist.details.regular.RegularListDetailsActivity;
import jalmelia.coupon.ui.applist.details.regular.RegularListDetailsActivityTest;

/** A to-do list shared as a link (uploaded to the list host), and the link imported back as the deep link opens it. */
@RunWith(AppTestRunner.class)
public class ShareListDialogTest {

    @Test
    public void sharedListLinkIsOfferedAndImportingItOpensTheList() throws Exception {
        backend.BackendServer.start();
        Intent details = RegularListDetailsActivityTest.createdList("Hardware", false);
        long listId = details.getLongExtra("extra_list_id", -1);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        ShareListDialog.createDialog(listId, host).show();
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent send = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Matcher link = Pattern.compile("http://lists\\.example/todo/\\d+").matcher(send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(link.find());

        ImportListDialog.createDialog("jalmelia://list/" + Uri.parse(link.group()).getLastPathSegment(), host).show();
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(RegularListDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Hardware", opened.getStringExtra("extra_list_name"));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
