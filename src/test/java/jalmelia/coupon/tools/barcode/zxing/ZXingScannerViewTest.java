/*
 * Feeds hand-built NV21 preview frames straight into onPreviewFrame and collects what the result
 * handler receives. The Robolectric camera is set to a 640 by 480 preview, so the scanner reads
 * frames of the size that frame builds. Each frame is followed by idling the main looper, so any
 * result posted there has arrived before the list is checked.
 */
package jalmelia.coupon.tools.barcode.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import scan.BarcodeResult;

/**
 * The card scanner reads the camera's preview frames (here made from a drawn barcode, as the
 * camera would give them) and hands the first barcode it reads to its handler.
 */
@RunWith(AppTestRunner.class)
public class ZXingScannerViewTest {

    /**
     * Preview width and height in pixels. frame sizes its buffer from them, and the camera's
     * preview is set to them.
     */
    private static final int W = 640;
    private static final int H = 480;

    @Test
    public void aFrameWithACardBarcodeIsReadAndAnEmptyFrameGivesNothing() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZXingScannerView scanner = new ZXingScannerView(activity);
        List<BarcodeResult> results = new ArrayList<>();
        scanner.setResultHandler(results::add);
        scanner.startCamera();

        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(W, H);
        camera.setParameters(parameters);

        // An all-white frame holds no barcode, so the handler gets nothing.
        scanner.onPreviewFrame(frame(null), camera);
        ShadowLooper.idleMainLooper();
        assertTrue(results.isEmpty());

        // The 560 by 300 barcode fits inside the 640 by 480 frame, leaving (640-560)/2 = 40 pixels
        // on the left and right and (480-300)/2 = 90 on the top and bottom.
        scanner.onPreviewFrame(frame(new MultiFormatWriter().encode("4006381333931", BarcodeFormat.EAN_13, 560, 300)), camera);
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.size());
        assertEquals("4006381333931", results.get(0).getText());
        // The result reports its format as the name string.
        assertEquals("EAN_13", results.get(0).getBarcodeFormat());
        scanner.stopCamera();
    }

    /** An NV21 preview frame: a white picture with the barcode (if any) in its middle. */
    private static byte[] frame(BitMatrix barcode) {
        // NV21 is a full luminance plane of W*H bytes followed by interleaved chroma at quarter
        // resolution: 640*480*3/2 = 460800 bytes.
        byte[] data = new byte[W * H * 3 / 2];
        // Filling with 0xFF makes every luminance byte white.
        java.util.Arrays.fill(data, (byte) 0xFF);
        if (barcode != null) {
            int left = (W - barcode.getWidth()) / 2;
            int top = (H - barcode.getHeight()) / 2;
            for (int y = 0; y < barcode.getHeight(); y++) {
                for (int x = 0; x < barcode.getWidth(); x++) {
                    if (barcode.get(x, y)) {
                        // Only the luminance plane is written. Each set module turns the byte at
                        // row top+y, column left+x black, so module (0,0) lands at 90*640+40 =
                        // 57640.
                        data[(top + y) * W + left + x] = 0;
                    }
                }
            }
        }
        return data;
    }
}
