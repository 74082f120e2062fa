/*
 * Checks the doubled coupon checker in two ways. Through the UI, it grants camera permission, taps
 * scan and feeds a scan result back to the activity. Directly, it calls isCouponBarcode, which
 * decides from a format name and the digits whether a code counts as a coupon.
 */
package jalmelia.coupon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import jalmelia.coupon.R;
import jalmelia.coupon.ui.recognition.ProductImageRecognitionActivity;

/** "Does it double": the scanner is started, and the scanned coupon's barcode decides the answer. */
@RunWith(AppTestRunner.class)
public class DoubledCouponsCheckerActivityTest {

    @Test
    public void aScannedManufacturerCouponIsShownAsDoubled() {
        // Camera permission is granted before the tap, since the tap starts a camera scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        DoubledCouponsCheckerActivity activity = Robolectric.buildActivity(DoubledCouponsCheckerActivity.class).setup().get();
        activity.findViewById(R.id.scanButton).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductImageRecognitionActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner is asked for barcodes only, through this extra.
        assertTrue(scan.getBooleanExtra("extra_only_barcode_scan", false));

        // The scanner itself never runs; its result is delivered straight back to the activity
        // with the extras the checker reads.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("barcode_type", 32).putExtra("barcode_value", "0512345678900"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.resultContainer).getVisibility());
        // After a result the scan button is hidden and the result panel takes its place.
        assertEquals(View.GONE, activity.findViewById(R.id.scanButton).getVisibility());
        assertEquals("0512345678900", ((TextView) activity.findViewById(R.id.barcodeValueText)).getText().toString());
        // Both sides go through Html.fromHtml, since the activity shows the string resource
        // rendered as HTML.
        assertEquals(android.text.Html.fromHtml(activity.getString(R.string.check_doubled_coupons_day_valid)).toString(),
                ((TextView) activity.findViewById(R.id.couponStatusText)).getText().toString());
    }

    @Test
    public void onlyEan13From05AndGs1From8110AreCoupons() {
        // Created but not set up: isCouponBarcode needs no views.
        DoubledCouponsCheckerActivity activity = Robolectric.buildActivity(DoubledCouponsCheckerActivity.class).get();
        assertTrue(activity.isCouponBarcode("EAN_13", "0512345678900"));
        // The same length of EAN-13 fails when the prefix is 07 instead of 05.
        assertFalse(activity.isCouponBarcode("EAN_13", "0712345678900"));
        assertTrue(activity.isCouponBarcode("RSS_EXPANDED", "8110012345"));
        // UPC_A is rejected here even though these are the coupon's digits without the leading 0.
        assertFalse(activity.isCouponBarcode("UPC_A", "051234567890"));
    }
}
