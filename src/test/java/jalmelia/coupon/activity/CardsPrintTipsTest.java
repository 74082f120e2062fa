/*
 * Starts each screen as a user would and checks what it shows: the two-step widget help, a
 * full-screen barcode drawn from intent extras, a print page whose placeholder clears after a
 * quiet period following its last page load, a support print flow served by the test backend, and
 * the tip of the day. Screens that finish their work asynchronously are polled by idling the main
 * looper until a result appears or a deadline passes. The QR encoder is also called directly to
 * check its format names and fallbacks.
 */
package jalmelia.coupon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.Arrays;
import java.util.List;

import app.qr.QrCodeEncoder;
import jalmelia.coupon.R;
import jalmelia.coupon.activity.addcard.AddCardWidgetHelpActivity;
import jalmelia.coupon.activity.tools.print.PrintActivity;
import jalmelia.coupon.activity.tools.print.SupportPrintActivity;
import jalmelia.coupon.view.FullScreenBarcodeViewerActivity;

/**
 * The cards, print and tips screens as the user starts them: the cards widget help, a card number as a barcode,
 * printing a coupon page, and the tip of the day.
 */
@RunWith(AppTestRunner.class)
public class CardsPrintTipsTest {

    @Test
    public void widgetHelpShowsTwoStepsThenCloses() {
        AddCardWidgetHelpActivity activity = Robolectric.buildActivity(AddCardWidgetHelpActivity.class).setup().get();
        ImageView picture = activity.findViewById(R.id.picture);
        TextView next = activity.findViewById(R.id.next);
        // getCreatedFromResId tells which drawable resource the image view was given, since the
        // pictures themselves are not compared.
        assertEquals(R.drawable.widget_help_1, shadowOf(picture.getDrawable()).getCreatedFromResId());

        next.performClick();
        assertEquals(R.drawable.widget_help_2, shadowOf(picture.getDrawable()).getCreatedFromResId());
        // On the last step the next button turns into the closing OK button.
        assertEquals("OK", next.getText().toString());
        assertTrue(!activity.isFinishing());

        // the debouncing listener lets the next tap through once the main looper has run
        ShadowLooper.idleMainLooper();
        next.performClick();
        // The tap on the last step finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void barcodeViewerDrawsTheCardNumber() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenBarcodeViewerActivity.class)
                .putExtra(FullScreenBarcodeViewerActivity.BUNDLE_KEY_CODE, "0512345678900")
                .putExtra(FullScreenBarcodeViewerActivity.BUNDLE_KEY_CODE_TYPE, "EAN_13");
        FullScreenBarcodeViewerActivity activity = Robolectric.buildActivity(FullScreenBarcodeViewerActivity.class, intent).setup().get();
        ImageView image = activity.findViewById(R.id.image_view);
        // The drawable arrives asynchronously, so the main looper is idled until it is set. The
        // loop gives up after 20 seconds, so a failure shows as an assertion instead of a hang.
        long end = System.currentTimeMillis() + 20000;
        while (image.getDrawable() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // 1600 by 1100 for this EAN-13 is twice the 800 by 550 that the QR fallback produces at
        // the end of this class.
        assertEquals(1600, bitmap.getWidth());
        assertEquals(1100, bitmap.getHeight());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_indicator).getVisibility());
    }

    @Test
    public void barcodeViewerWithoutACodeCloses() {
        assertTrue(Robolectric.buildActivity(FullScreenBarcodeViewerActivity.class).setup().get().isFinishing());
    }

    @Test
    public void printLoadsThePageAndPrintsFiveSecondsAfterTheLastLoad() {
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // start only builds and sends the intent; the test takes it from the shadow and launches
        // the activity with it, because Robolectric does not start activities on its own.
        PrintActivity.start(from, "http://api.example/print_coupon.php?id=101", "Cereal coupon");
        Intent started = shadowOf(from).getNextStartedActivity();
        PrintActivity activity = Robolectric.buildActivity(PrintActivity.class, started).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals("http://api.example/print_coupon.php?id=101", shadowOf(webView).getLastLoadedUrl());

        View placeholder = activity.findViewById(R.id.loading_placeholder);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://api.example/print_coupon.php?id=101");
        // Trace: first load at 0 s, idle to 3 s, second load at 3 s, idle to 6 s.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // a second load (a frame) restarts the wait
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://api.example/print_coupon.php?id=101");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Six seconds after the first load but only three after the second, the placeholder still
        // shows, so the wait counts from the last load.
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // At 8 s, five seconds after the last load, the wait ends and the placeholder is hidden.
        assertEquals(View.GONE, placeholder.getVisibility());
    }

    @Test
    public void printWithoutAUrlStartsNothingAndCloses() {
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        PrintActivity.start(from, "", "x");
        // An empty url makes start launch nothing, and the activity built without an intent
        // finishes at once.
        assertNull(shadowOf(from).getNextStartedActivity());
        assertTrue(Robolectric.buildActivity(PrintActivity.class).setup().get().isFinishing());
    }

    @Test
    public void supportPrintDownloadsTheCouponThenOpensTheCloudPrintDialog() throws Exception {
        // Starts the test backend that serves the coupon pages these support print runs request.
        backend.BackendServer.start();
        assertEquals("https://www.google.com/cloudprint/dialog.html", supportPrintLoads("http://api.example/print_coupon.php?id=102"));
        // a coupon the backend doesn't know: nothing to print, the placeholder stays
        assertNull(supportPrintLoads("http://api.example/print_coupon.php?id=999"));
    }

    /**
     * Launches the support print activity the way start would for the given url. It returns the
     * first url its web view loads, or null if nothing loads within five seconds.
     */
    private static String supportPrintLoads(String url) {
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        SupportPrintActivity.start(from, url, "Vitamins");
        Intent started = shadowOf(from).getNextStartedActivity();
        SupportPrintActivity activity = Robolectric.buildActivity(SupportPrintActivity.class, started).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        long end = System.currentTimeMillis() + 5000;
        // The web view loads only after the download completes, so the main looper is idled until
        // a url appears or the deadline passes.
        while (shadowOf(webView).getLastLoadedUrl() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void tipOfDayShowsATipWithItsIconAndClosesOnX() {
        TipOfDayActivity activity = Robolectric.buildActivity(TipOfDayActivity.class).setup().get();
        List<Integer> tips = Arrays.asList(R.string.tip_of_day_notifications, R.string.tip_of_day_favorites,
                R.string.tip_of_day_coupon_options, R.string.tip_of_day_menu_options, R.string.tip_of_day_notification_settings);
        List<Integer> icons = Arrays.asList(R.drawable.day_tip_icon_daily_notification, R.drawable.day_tip_icon_favorites,
                R.drawable.day_tip_icon_options_menu, R.drawable.day_tip_icon_main_menu, R.drawable.day_tip_icon_notifications);
        String text = ((TextView) activity.findViewById(R.id.text)).getText().toString();
        // The activity picks the tip, so the test finds which of the five texts is showing and
        // checks the icon at the same index. tip stays -1 if no text matches, and the assert then
        // reports the text that was shown.
        int tip = -1;
        for (int i = 0; i < tips.size(); i++) {
            if (activity.getString(tips.get(i)).equals(text)) tip = i;
        }
        assertTrue(text, tip >= 0);
        ImageView icon = activity.findViewById(R.id.tip_image);
        assertEquals((int) icons.get(tip), shadowOf(icon.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.close_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void qrEncoderFormatsAndFallbacks() {
        assertEquals("EAN_13", QrCodeEncoder.getFormatName(32));
        assertEquals("QR_CODE", QrCodeEncoder.getFormatName(3));
        assertEquals("CODE_128", QrCodeEncoder.getFormatName(1));
        // Empty contents give no bitmap at all; there is no QR fallback for them.
        assertNull(QrCodeEncoder.encodeToBitmap("", "EAN_13"));
        // contents the format refuses (a wrong check digit) and an unknown format name both fall
        // back to a QR code, at the default size
        assertNotNull(QrCodeEncoder.encodeToBitmap("0512345678901", "EAN_13"));
        Bitmap qr = QrCodeEncoder.encodeToBitmap("card 42", "NOT_A_FORMAT");
        assertNotNull(qr);
        // The fallback QR code is 800 by 550, half of what the barcode viewer drew.
        assertEquals(800, qr.getWidth());
        assertEquals(550, qr.getHeight());
    }
}
