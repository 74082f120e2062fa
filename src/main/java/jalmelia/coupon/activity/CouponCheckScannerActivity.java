/*
 * Opens the camera in a portrait preview, passes each preview frame to a ZBar scanner limited to
 * EAN-13 plus one other type given by number, and on a hit finishes with the barcode type and data
 * as the activity result. CameraPreview receives the camera and both callbacks; the autofocus
 * callback reposts a focus request every second to approximate continuous focus. The camera is
 * released in onPause and onDestroy and reopened with a new preview in onResume, keyed on mCamera
 * being null. finish sets RESULT_OK only when a barcode was read, so leaving without a scan
 * returns the default cancelled result.
 */
package jalmelia.coupon.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

import jalmelia.coupon.R;
import app.analytics3.Analytics;

public class CouponCheckScannerActivity extends Activity {

    Camera mCamera;
    private CameraPreview mPreview;
    Handler mAutoFocusHandler;
    ImageScanner mScanner;
    /**
     * -1 means nothing has been scanned yet; finish checks it before attaching a result.
     */
    int mBarcodeType = -1;
    String mBarcodeResult = "";

    public static final String RESULT_BARCODE_TYPE = "barcode_type";
    public static final String RESULT_BARCODE_DATA = "barcode_data";

    Runnable mDoAutoFocus = new Runnable() {
        @Override
        public void run() {
            // The camera may have been released since this was posted, so it is checked first, and
            // any exception from autoFocus is swallowed so a failed focus request does not end the
            // activity.
            if (mCamera != null && mAutoFocusCB != null) {
                try {
                    mCamera.autoFocus(mAutoFocusCB);
                } catch (Exception e) {
                }
            }
        }
    };

    static {
        // Loaded once when the class initializes, before onCreate creates any ImageScanner.
        System.loadLibrary("iconv");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.getInstance().logScreen(this, R.string.screen_name_does_it_double);

        setContentView(R.layout.activity_coupon_check_scanner);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mAutoFocusHandler = new Handler();

        mCamera = getCameraInstance();

        // Instance barcode scanner
        mScanner = new ImageScanner();
        mScanner.setConfig(0, Config.X_DENSITY, 3);
        mScanner.setConfig(0, Config.Y_DENSITY, 3);

        // Type 0 addresses every symbol type, so disabling all first and then enabling leaves only
        // the two listed types active; in the reverse order the disable would switch them off
        // again.
        mScanner.setConfig(0, Config.ENABLE, 0);////Disable all
        mScanner.setConfig(Symbol.EAN13, Config.ENABLE, 1);
        mScanner.setConfig(35, Config.ENABLE, 1);

        mPreview = new CameraPreview(this, this, mCamera, mPreviewCb, mAutoFocusCB);
        FrameLayout preview = (FrameLayout)findViewById(R.id.camera_preview);
        preview.addView(mPreview);
    }

    /**
     * Returns null rather than throwing when the camera cannot be opened, and that null is passed
     * on to CameraPreview.
     */
    public static Camera getCameraInstance(){
        Camera c = null;
        try {
            c = Camera.open();
        }
        catch (Exception e){
        }
        return c;
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // The frame callback is cleared before release so no frame reaches the scanner for a
            // released camera.
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void finish() {
        if(mBarcodeType != -1) {
            Intent intent = new Intent();
            intent.putExtra(RESULT_BARCODE_TYPE, mBarcodeType);
            intent.putExtra(RESULT_BARCODE_DATA, mBarcodeResult);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseCamera();
        FrameLayout preview = (FrameLayout)findViewById(R.id.camera_preview);
        // The preview's camera has just been released, so the view is removed; onResume adds a new
        // one.
        preview.removeView(mPreview);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mCamera is null only after a release or a failed open, so a resume straight after
        // onCreate keeps the existing camera and preview.
        if (mCamera == null) {
            mAutoFocusHandler = new Handler();
            mCamera = getCameraInstance();
            mPreview = new CameraPreview(this, this, mCamera, mPreviewCb, mAutoFocusCB);
            FrameLayout preview = (FrameLayout) findViewById(R.id.camera_preview);
            preview.addView(mPreview);
        }
    }

    private Camera.PreviewCallback mPreviewCb = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();

            // The raw frame is wrapped as an 8-bit grayscale image of the preview's current size.
            Image barcode = new Image(size.width, size.height, "Y800");
            barcode.setData(data);

            int result = mScanner.scanImage(barcode);

            // A nonzero result means at least one symbol was decoded; the callback is cleared and
            // the preview stopped so no more frames are scanned.
            if (result != 0) {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();

                SymbolSet syms = mScanner.getResults();
                for (Symbol sym : syms) {
                    // finish reads these two fields to build the result intent.
                    mBarcodeType = sym.getType();
                    mBarcodeResult = sym.getData();
                    finish();
                }
            }
        }
    };

    // Mimic continuous auto-focusing
    Camera.AutoFocusCallback mAutoFocusCB = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // Each finished focus attempt, successful or not, schedules the next one 1000 ms later
            // through mDoAutoFocus.
            mAutoFocusHandler.postDelayed(mDoAutoFocus, 1000);
        }
    };
}
