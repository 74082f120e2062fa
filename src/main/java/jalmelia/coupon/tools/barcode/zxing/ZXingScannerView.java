package jalmelia.coupon.tools.barcode.zxing;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import app.log.Logger;
import jalmelia.coupon.activity.CameraPreview;
import scan.BarcodeResult;

/**
 * The camera's preview with a ZXing reader behind it: each preview frame is decoded, and the first
 * barcode read goes to the result handler (on the main thread); frames stop being read until the
 * camera is started again. Without a camera (none on the device, or it is taken) it shows nothing.
 */
public class ZXingScannerView extends FrameLayout implements Camera.PreviewCallback {

    public interface ResultHandler {
        void handleResult(BarcodeResult result);
    }

    private final MultiFormatReader reader = new MultiFormatReader();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ResultHandler resultHandler;
    private Camera camera;
    private boolean flashOn;

    public ZXingScannerView(Context context) {
        super(context);
    }

    public ZXingScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void startCamera() {
        stopCamera();
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            Logger.logException(e);
            camera = null;
        }
        if (camera == null) {
            return;
        }
        flashOn = false;
        addView(new CameraPreview(getContext(), (Activity) getContext(), camera, this, (success, cam) -> { }));
        camera.setPreviewCallback(this);
    }

    public void stopCamera() {
        removeAllViews();
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Turns the torch on or off; returns whether it is on now. Without a camera it stays off.
     */
    public boolean toggleFlash() {
        if (camera == null) {
            return false;
        }
        Camera.Parameters parameters = camera.getParameters();
        flashOn = !flashOn;
        parameters.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        return flashOn;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        if (data == null || frameCamera == null || resultHandler == null) {
            return;
        }
        Camera.Size size = frameCamera.getParameters().getPreviewSize();
        Result result;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException notFound) {
            return;
        } finally {
            reader.reset();
        }
        frameCamera.setPreviewCallback(null);
        final ResultHandler handler = resultHandler;
        final BarcodeResult barcode = new BarcodeResult(result.getText(), result.getBarcodeFormat().name());
        mainHandler.post(() -> handler.handleResult(barcode));
    }
}
