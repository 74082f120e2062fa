/*
 * Tests the classic deal details screen, building it from a deal that Gson parses from JSON and
 * that is passed as a Parcelable extra in the launch intent. openPizzaDeal builds that screen and
 * is shared by each test that needs a deal. The backend is started before each test and supplies
 * the related stores' deals that the first test waits for. The print tests register a fake print
 * app in Robolectric's package manager shadow. They then follow the chain of started activities by
 * hand: each click's intent is read from the shadow and, where the next screen matters, built into
 * that screen.
 */
package jalmelia.coupon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.afollestad.materialdialogs.DialogAction;
import com.google.gson.Gson;
import jalmelia.coupon.AppTestRunner;
import jalmelia.coupon.R;
import jalmelia.coupon.activity.tools.print.PrintActivity;
import jalmelia.coupon.activity.tools.print.PrintOptionsDialogActivity;
import jalmelia.coupon.dialog.material.ScreenshotShareDialog;
import jalmelia.coupon.model.Deal;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import static jalmelia.coupon.ViewTexts.texts;

/** The classic details screen opens on the deal the feed hands it, with its actions and related stores' deals, and closes when it gets none. */
@RunWith(AppTestRunner.class)
public class NewLayoutDetailsSecondActivityTest {

    @Before
    public void setUp() throws Exception {
        // Started before any screen is built, so screens that load their data when created can
        // reach it.
        backend.BackendServer.start();
    }

    @Test
    public void showsTheDealItIsGivenAndClosesWithoutOne() throws Exception {
        NewLayoutDetailsSecondActivity details = openPizzaDeal();
        // The assertions match runs of view texts joined by "|", so the four action labels must
        // appear next to each other and in this order.
        String shown = texts(details.getWindow().getDecorView());
        assertFalse(details.isFinishing());
        assertTrue(shown, shown.contains("Share|Shop|Nearby|Print"));
        // below the deal, the running deals of related stores (backend related_stores.php)
        ScreenWait.until(() -> texts(details.getWindow().getDecorView()).contains("Buy one, get one half off|Harbor Shoes|"));
        assertTrue(texts(details.getWindow().getDecorView()).contains("$10 off $60|Trail Outfitters|"));

        // With no deal extra, the screen is already finishing right after setup.
        assertTrue(Robolectric.buildActivity(NewLayoutDetailsSecondActivity.class).setup().get().isFinishing());
    }

    /** The details screen on the feed's pizza deal (its page deals.example/d/2). */
    private static NewLayoutDetailsSecondActivity openPizzaDeal() throws Exception {
        // Gson fills only the fields named here; the nested merchant gives "Pizza Corner", which
        // the print test later expects as the title, and dealUrl is the page expected in the print
        // and share intents.
        Deal deal = new Gson().fromJson("{\"id\":\"d2\",\"name\":\"Pizza night\",\"title\":\"Second pizza free\","
                + "\"dealUrl\":\"https://deals.example/d/2\",\"merchant\":{\"name\":\"Pizza Corner\"}}", Deal.class);
        // The cast selects the putExtra(String, Parcelable) overload; Deal must implement
        // Parcelable or the cast throws at run time.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewLayoutDetailsSecondActivity.class).putExtra("deal", (android.os.Parcelable) deal);
        return Robolectric.buildActivity(NewLayoutDetailsSecondActivity.class, intent).setup().get();
    }

    /** With a print app installed, Print offers it: it gets the deal's picture, downloaded to a file. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the picture is decoded as Android does
    public void printThroughAPrintAppHandsItTheDealsPicture() throws Exception {
        // The fake print app only has to exist as a package and answer an image send;
        // nonLocalizedLabel is the name the options list is expected to show.
        android.content.pm.PackageInfo printer = new android.content.pm.PackageInfo();
        printer.packageName = "epson.print";
        android.content.pm.ResolveInfo send = new android.content.pm.ResolveInfo();
        send.activityInfo = new android.content.pm.ActivityInfo();
        send.activityInfo.packageName = printer.packageName;
        send.activityInfo.name = "epson.print.SendActivity";
        send.nonLocalizedLabel = "Epson Print";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(printer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), send);
        NewLayoutDetailsSecondActivity details = openPizzaDeal();

        details.findViewById(R.id.print_button).performClick();
        // The options screen is built from the intent that Print started, so it gets the extras
        // the details screen put in.
        PrintOptionsDialogActivity options = Robolectric.buildActivity(PrintOptionsDialogActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        android.widget.ListView apps = options.findViewById(R.id.list);
        assertEquals("Epson Print", apps.getAdapter().getItem(0));
        // Position 0 is the only app registered, and the wait runs until the options screen
        // finishes or 10 s pass.
        apps.performItemClick(null, 0, 0);
        ScreenWait.until(() -> options.isFinishing());
        Intent print = shadowOf(options).getNextStartedActivity();
        assertEquals("epson.print.SendActivity", print.getComponent().getClassName());
        // Decoding the stream to a width above zero shows that the EXTRA_STREAM URI leads to a
        // real image; decoding it needs the NATIVE graphics mode set on this test.
        assertTrue(android.graphics.BitmapFactory.decodeStream(options.getContentResolver()
                .openInputStream(print.getParcelableExtra(Intent.EXTRA_STREAM))).getWidth() > 0);
    }

    /** Print opens the print screen on the deal's page (no printer app installed); Share opens the chooser with the deal's text; a screenshot is offered for sharing. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the dialog shows the screenshot through ImageDecoder
    public void printShareAndScreenshotShare() throws Exception {
        NewLayoutDetailsSecondActivity details = openPizzaDeal();

        details.findViewById(R.id.print_button).performClick();
        // With no print app registered, Print goes straight to PrintActivity with the deal's
        // dealUrl as print_url and the merchant name as title.
        Intent print = shadowOf(details).getNextStartedActivity();
        assertEquals(PrintActivity.class.getName(), print.getComponent().getClassName());
        assertEquals("https://deals.example/d/2", print.getStringExtra("print_url"));
        assertEquals("Pizza Corner", print.getStringExtra("title"));
        // Posted work is drained before the next click so the share intent is the next one read
        // from the shadow.
        ShadowLooper.idleMainLooper();

        details.findViewById(R.id.share_button).performClick();
        // Share starts a chooser, so the actual send intent is read from the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Pizza night", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text starts with the deal name and its page; only that start is checked, so anything
        // after it does not matter.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Pizza night https://deals.example/d/2"));

        // Calling the screenshot callback directly stands in for a real screenshot; the dialog it
        // opens is the latest one shown.
        details.onScreenshotTaken();
        ScreenshotShareDialog dialog = (ScreenshotShareDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent image = shadowOf(details).getNextStartedActivity();
        assertEquals("https://deals.example/d/2", image.getStringExtra(Intent.EXTRA_TEXT));
        // The image shared is the one the dialog holds in imageUri, and the dialog closes once it
        // has sent it.
        assertEquals(dialog.imageUri, image.getParcelableExtra(Intent.EXTRA_STREAM));
        assertFalse(dialog.isShowing());
    }
}
