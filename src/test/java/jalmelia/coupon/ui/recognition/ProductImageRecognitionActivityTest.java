/*
 * Checks the recognition screen's two modes. Opened with no extras, it shows the image hint and
 * the capture button and asks for the camera permission during setup. Opened with
 * EXTRA_ONLY_BARCODE_SCAN set to true, it shows the barcode hint and hides capture.
 */
package jalmelia.coupon.ui.recognition;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;

import jalmelia.coupon.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class ProductImageRecognitionActivityTest {

    @Test
    public void imageSearchShowsCaptureAndAsksForTheCamera() {
        ProductImageRecognitionActivity a = Robolectric.buildActivity(ProductImageRecognitionActivity.class).setup().get();
        assertEquals(a.getString(R.string.recognition_hint_image), ((TextView) a.findViewById(R.id.recognition_hint)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.recognition_capture).getVisibility());
        // getLastRequestedPermission returns the request made while the activity was set up. It
        // must list exactly the camera permission.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void barcodeOnlyScanHasNoCaptureButton() {
        // This intent differs from the default start only by this boolean extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductImageRecognitionActivity.class)
                .putExtra(ProductImageRecognitionActivity.EXTRA_ONLY_BARCODE_SCAN, true);
        ProductImageRecognitionActivity a = Robolectric.buildActivity(ProductImageRecognitionActivity.class, intent).setup().get();
        assertEquals(a.getString(R.string.recognition_hint_barcode), ((TextView) a.findViewById(R.id.recognition_hint)).getText().toString());
        // GONE rather than INVISIBLE, so the capture button takes no space in barcode mode.
        assertEquals(View.GONE, a.findViewById(R.id.recognition_capture).getVisibility());
    }
}
