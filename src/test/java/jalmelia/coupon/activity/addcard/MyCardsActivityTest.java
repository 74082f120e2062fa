/*
 * Walks a loyalty card from the empty My cards screen through the scanner, the save dialog, the
 * list row, its details dialog, the full-screen viewer and the editor. The ActivityController for
 * MyCardsActivity is paused and stopped while AddCardScannerActivity runs, then restarted, so the
 * list is read as it is when the user comes back. A scan is made by calling handleResult with a
 * BarcodeResult, and each dialog is found through ShadowDialog.getLatestDialog. Barcode images are
 * awaited by polling the main looper for up to 20 seconds.
 */
package jalmelia.coupon.activity.addcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import jalmelia.coupon.R;
import jalmelia.coupon.dialog.material.StoreCardDetailsMaterialDialog;
import jalmelia.coupon.view.FullScreenBarcodeViewerActivity;
import scan.BarcodeResult;

/** My cards: "add new" opens the scanner; a scanned card, saved with its store, is listed when the user is back; its barcode shows in its format, in its details and full screen. */
@RunWith(AppTestRunner.class)
public class MyCardsActivityTest {

    @Test
    public void aScannedCardIsSavedAndListed() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<MyCardsActivity> cards = Robolectric.buildActivity(MyCardsActivity.class).setup();
        MyCardsActivity activity = cards.get();
        // With no cards saved, the empty view is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());

        activity.findViewById(R.id.add_new).performClick();
        // getNextStartedActivity hands over the intent that "add new" started, and that intent is
        // used to build the scanner.
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddCardScannerActivity.class.getName(), scan.getComponent().getClassName());
        // The card list goes to the background while the scanner is in front; restart().resume()
        // below brings it back.
        cards.pause().stop();

        // the camera stand-in's frame holds a card's barcode
        AddCardScannerActivity scanner = Robolectric.buildActivity(AddCardScannerActivity.class, scan).setup().get();
        // The barcode text and the format name, as a scan delivers them.
        scanner.handleResult(new BarcodeResult("0512345678900", "EAN_13"));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("0512345678900", ((EditText) dialog.findViewById(R.id.barcodeInput)).getText().toString());
        // Save stays disabled while the business name is blank; filling it in below enables it.
        assertEquals(false, dialog.getActionButton(DialogAction.POSITIVE).isEnabled());
        ((EditText) dialog.findViewById(R.id.businessInput)).setText("Corner Grocery");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Saving the card finishes the scanner.
        assertTrue(scanner.isFinishing());

        cards.restart().resume();
        // Runs the main-looper work posted on resume, so the list is filled before it is read.
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.store_recyclerView);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        // A RecyclerView creates no child rows until it is measured and laid out; 320 by 400
        // pixels leaves room for the first row.
        list.layout(0, 0, 320, 400);
        View row = list.getChildAt(0);
        assertEquals("0512345678900", ((TextView) row.findViewById(R.id.card_text_number)).getText().toString());
        assertEquals("Corner Grocery", ((TextView) row.findViewById(R.id.store_name_text_view)).getText().toString());

        // tapping the card shows its number and barcode; Edit opens the card in the editor
        row.performClick();
        StoreCardDetailsMaterialDialog details = (StoreCardDetailsMaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("0512345678900", ((TextView) details.findViewById(R.id.card_number)).getText().toString());
        ImageView barcode = (ImageView) details.findViewById(R.id.card_barcode);
        // Each round lets other threads run and drains the main looper, until the image has a
        // drawable or 20000 ms pass; a drawable that is still null fails the test at the cast
        // below.
        for (long end = System.currentTimeMillis() + 20000; barcode.getDrawable() == null && System.currentTimeMillis() < end; ) {
            Thread.yield();
            ShadowLooper.idleMainLooper();
        }
        // a bar code of the card's format (its columns are plain), not a QR code
        android.graphics.Bitmap code = ((android.graphics.drawable.BitmapDrawable) barcode.getDrawable()).getBitmap();
        for (int x = 0; x < code.getWidth(); x++) {
            // On a 200-pixel-high image this compares rows 50 and 150 in every column. A
            // one-dimensional code gives each column a single colour, while a QR code would differ
            // somewhere.
            assertEquals(code.getPixel(x, code.getHeight() / 4), code.getPixel(x, code.getHeight() * 3 / 4));
        }
        // tapping the barcode shows it full screen, in the card's format
        details.onBarcodeClick();
        Intent full = shadowOf(activity).getNextStartedActivity();
        // The format name from the scan reaches the viewer as the BUNDLE_KEY_CODE_TYPE extra.
        assertEquals("EAN_13", full.getStringExtra(FullScreenBarcodeViewerActivity.BUNDLE_KEY_CODE_TYPE));
        ImageView fullImage = Robolectric.buildActivity(FullScreenBarcodeViewerActivity.class, full).setup().get().findViewById(R.id.image_view);
        for (long end = System.currentTimeMillis() + 20000; fullImage.getDrawable() == null && System.currentTimeMillis() < end; ) {
            Thread.yield();
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(fullImage.getDrawable());
        // The neutral button closes the details and opens the editor, filled with the card's
        // number and store.
        details.getActionButton(DialogAction.NEUTRAL).performClick();
        assertFalse(details.isShowing());
        MaterialDialog edit = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("0512345678900", ((EditText) edit.findViewById(R.id.barcodeInput)).getText().toString());
        assertEquals("Corner Grocery", ((EditText) edit.findViewById(R.id.businessInput)).getText().toString());
    }
}
