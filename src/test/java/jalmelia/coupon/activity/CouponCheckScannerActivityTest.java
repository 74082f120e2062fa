/*
 * Feeds hand-built NV21 preview frames to the coupon check scanner through Robolectric's camera
 * shadow. The test sets the camera's preview size to match the frames and replays the surface
 * callbacks so that the preview starts. A blank frame must then leave the activity open. A frame
 * carrying an EAN-13 must finish the activity with the barcode's type and number as its result.
 */
package jalmelia.coupon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.Arrays;

import jalmelia.coupon.R;

/** The coupon check scanner: a camera frame with a coupon's EAN-13 returns its type and number, a blank one nothing. */
@RunWith(AppTestRunner.class)
public class CouponCheckScannerActivityTest {
    /**
     * Both the preview size set on the camera and the size that frame builds buffers for; the two
     * must agree.
     */
    private static final int W = 640, H = 480;

    @Test
    public void aFrameWithACouponBarcodeReturnsItsTypeAndNumber() throws Exception {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        CouponCheckScannerActivity activity = Robolectric.buildActivity(CouponCheckScannerActivity.class).setup().get();
        // Set so the camera reports the same frame size that frame fills.
        Camera.Parameters parameters = activity.mCamera.getParameters();
        parameters.setPreviewSize(W, H);
        activity.mCamera.setParameters(parameters);
        // the preview's surface comes up as on a device: the camera starts previewing into the scanner's callback
        SurfaceView preview = (SurfaceView) ((ViewGroup) activity.findViewById(R.id.camera_preview)).getChildAt(0);
        // Overridden to hand the callbacks a real Surface backed by a SurfaceTexture.
        SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return new Surface(new SurfaceTexture(0));
            }
        };
        // Each callback registered by the preview is told the surface was created and then
        // changed, the order in which a device reports a new surface.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, ImageFormat.NV21, W, H);
        }
        ShadowCamera camera = shadowOf(activity.mCamera);
        assertTrue(camera.isPreviewing());

        // A frame with no bars decodes to nothing, so the activity stays open.
        camera.invokePreviewCallback(frame(null));
        assertFalse(activity.isFinishing());

        camera.invokePreviewCallback(frame("0512345678900"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(13, shadowOf(activity).getResultIntent().getIntExtra(CouponCheckScannerActivity.RESULT_BARCODE_TYPE, -1));
        assertEquals("0512345678900", shadowOf(activity).getResultIntent().getStringExtra(CouponCheckScannerActivity.RESULT_BARCODE_DATA));
    }

    /** An NV21 preview frame: a white luminance plane with the code's bars across the middle, if any, then neutral chroma. */
    private static byte[] frame(String ean13) throws Exception {
        // NV21 is a W*H luminance plane followed by interleaved chroma half that size: 640*480*3/2
        // = 460800 bytes.
        byte[] frame = new byte[W * H * 3 / 2];
        // 128 is neutral chroma; the luminance part is overwritten with 255, white, on the next
        // line.
        Arrays.fill(frame, (byte) 128);
        Arrays.fill(frame, 0, W * H, (byte) 255);
        if (ean13 != null) {
            // Requested at W - 40 by H / 3, that is 600 by 160. At that size it is centred with
            // left = (640 - 600) / 2 = 20 and top = (480 - 160) / 2 = 160.
            BitMatrix bars = new MultiFormatWriter().encode(ean13, BarcodeFormat.EAN_13, W - 40, H / 3);
            int left = (W - bars.getWidth()) / 2, top = (H - bars.getHeight()) / 2;
            for (int y = 0; y < bars.getHeight(); y++) {
                for (int x = 0; x < bars.getWidth(); x++) {
                    if (bars.get(x, y)) {
                        // Only luminance bytes are written: each set module turns black at row top
                        // + y, column left + x.
                        frame[(top + y) * W + left + x] = 0;
                    }
                }
            }
        }
        return frame;
    }
}
