/*
 * Shows the back camera's preview in a TextureView and feeds the same frames, 640 by 480 in
 * YUV_420_888, to an ImageReader whose listener runs on a background HandlerThread. openCamera is
 * tried from three places (surface ready, permission granted, onResume) and goes ahead only once
 * all its conditions hold. The asynchronous open then calls startPreview, which sets up one
 * repeating request that writes to both surfaces. onFrame either decodes every frame as a barcode
 * and returns the first hit to the caller, or hands one frame to the search sheet when the button
 * asks for it. onPause closes everything and stops the thread, and onResume starts over.
 */
package jalmelia.coupon.ui.recognition;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.Semaphore;

import app.log.Logger;
import app.productimage.ProductImageRecognitionBottomSheet;

import base.BaseCameraActivity;

import jalmelia.coupon.R;

/**
 * The camera search screen, opened from the main screen's menu and drawer: the back camera's
 * preview; the capture button hands the current frame to ProductImageRecognitionBottomSheet, which
 * labels it and lists matching products. Started with EXTRA_ONLY_BARCODE_SCAN (the doubled-coupons
 * checker, for a result) it has no capture button: it reads the frames until a barcode is found and
 * returns its value and type (the barcode format numbers that app.qr.QrCodeEncoder.getFormatName
 * reads) with RESULT_OK.
 */
public class ProductImageRecognitionActivity extends BaseCameraActivity {
    public static final String TAG = "ProductImageRecognition";
    public static final String EXTRA_ONLY_BARCODE_SCAN = "extra_only_barcode_scan";
    public static final String EXTRA_BARCODE_TYPE = "barcode_type";
    public static final String EXTRA_BARCODE_VALUE = "barcode_value";
    /**
     * The preview texture's buffer and the frame reader are both set to this size.
     */
    private static final int FRAME_WIDTH = 640;
    private static final int FRAME_HEIGHT = 480;

    private TextureView previewView;
    private View captureButton;
    private boolean onlyBarcodeScan;
    /**
     * Set on the UI thread by the button, then read and cleared on the camera thread in onFrame,
     * hence volatile; one tap takes one frame.
     */
    private volatile boolean captureRequested;
    /**
     * Frames keep arriving after the first hit and before finish takes effect; this flag lets only
     * the first decoded barcode be delivered.
     */
    private volatile boolean resultDelivered;
    /**
     * Reused for every frame on the camera thread; decodeBarcode resets it after each attempt.
     */
    private final MultiFormatReader barcodeReader = new MultiFormatReader();

    /**
     * Created in onResume and quit in onPause; cameraHandler is null outside that span, which
     * keeps openCamera from running.
     */
    private HandlerThread cameraThread;
    private Handler cameraHandler;
    private CameraDevice cameraDevice;
    private CameraCaptureSession captureSession;
    private ImageReader imageReader;
    /**
     * The frame last given to the search sheet; it takes one of the reader's three image slots
     * until it is closed.
     */
    private Image heldImage;
    /**
     * Held from the start of an open until a device callback finishes, and by closeCamera for its
     * whole run, so a close waits for a pending open and two opens cannot overlap.
     */
    private final Semaphore cameraOpenCloseLock = new Semaphore(1);

    @Override
    public String[] requiredPermissions() {
        return new String[]{Manifest.permission.CAMERA};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_image_recognition);
        onlyBarcodeScan = getIntent().getBooleanExtra(EXTRA_ONLY_BARCODE_SCAN, false);
        previewView = findViewById(R.id.recognition_preview);
        captureButton = findViewById(R.id.recognition_capture);
        ((TextView) findViewById(R.id.recognition_hint)).setText(
                onlyBarcodeScan ? R.string.recognition_hint_barcode : R.string.recognition_hint_image);
        captureButton.setVisibility(onlyBarcodeScan ? View.GONE : View.VISIBLE);
        captureButton.setOnClickListener(v -> captureRequested = true);
        previewView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                openCamera();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets the view release the texture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    @Override
    public void onPermissionsGranted() {
        openCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraThread = new HandlerThread(TAG);
        cameraThread.start();
        cameraHandler = new Handler(cameraThread.getLooper());
        // On first start the surface may not be ready yet; then the surface callback makes this
        // call instead.
        openCamera();
    }

    @Override
    protected void onPause() {
        // The camera is closed before the thread quits, since the reader and device callbacks are
        // posted to its handler; quitSafely still runs messages already due.
        closeCamera();
        cameraThread.quitSafely();
        cameraThread = null;
        cameraHandler = null;
        super.onPause();
    }

    /** Opens the back camera once the permission is held, the preview is ready and the screen runs. */
    @SuppressLint("MissingPermission")
    public final void openCamera() {
        // Any caller can come first, so a missing condition just returns and a later caller
        // retries; a non-null cameraDevice means the camera is already open.
        if (cameraDevice != null || cameraHandler == null || !previewView.isAvailable()
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // cameraDevice is only set in onOpened, so while an open is pending this lock is what
        // stops a second one; it also fails while closeCamera runs.
        if (!cameraOpenCloseLock.tryAcquire()) {
            return;
        }
        CameraManager manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            String cameraId = findBackCamera(manager);
            if (cameraId == null) {
                Logger.debug(TAG, "No back camera");
                cameraOpenCloseLock.release();
                return;
            }
            // Up to three frames can be held at once; acquireLatestImage in onFrame drops the
            // older ones.
            imageReader = ImageReader.newInstance(FRAME_WIDTH, FRAME_HEIGHT, ImageFormat.YUV_420_888, 3);
            imageReader.setOnImageAvailableListener(this::onFrame, cameraHandler);
            manager.openCamera(cameraId, new CameraDevice.StateCallback() {
                // The lock must be released exactly once per open, whichever callback comes; this
                // flag stops a second release.
                private boolean lockReleased;

                private void releaseLock() {
                    if (!lockReleased) {
                        lockReleased = true;
                        cameraOpenCloseLock.release();
                    }
                }

                @Override
                public void onOpened(CameraDevice camera) {
                    cameraDevice = camera;
                    // startPreview runs before the lock is freed, so closeCamera cannot close the
                    // device while the session is being requested.
                    startPreview();
                    releaseLock();
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    camera.close();
                    cameraDevice = null;
                    releaseLock();
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    Logger.debug(TAG, "Camera error " + error);
                    camera.close();
                    cameraDevice = null;
                    releaseLock();
                }
            }, cameraHandler);
        } catch (CameraAccessException | SecurityException e) {
            Logger.logException(e);
            cameraOpenCloseLock.release();
        }
    }

    /**
     * Returns the first camera whose LENS_FACING is BACK, or null when there is none, as on a
     * device with only a front camera.
     */
    private static String findBackCamera(CameraManager manager) throws CameraAccessException {
        for (String id : manager.getCameraIdList()) {
            Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
            if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                return id;
            }
        }
        return null;
    }

    private void startPreview() {
        try {
            SurfaceTexture texture = previewView.getSurfaceTexture();
            texture.setDefaultBufferSize(FRAME_WIDTH, FRAME_HEIGHT);
            Surface previewSurface = new Surface(texture);
            Surface frameSurface = imageReader.getSurface();
            CaptureRequest.Builder request = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            request.addTarget(previewSurface);
            // Both surfaces are targets of the same repeating request, so every preview frame also
            // reaches the reader.
            request.addTarget(frameSurface);
            request.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            cameraDevice.createCaptureSession(Arrays.asList(previewSurface, frameSurface), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    // The camera may have been closed between the session request and this
                    // callback; then the session is not kept.
                    if (cameraDevice == null) {
                        return;
                    }
                    captureSession = session;
                    try {
                        session.setRepeatingRequest(request.build(), null, cameraHandler);
                    } catch (CameraAccessException | IllegalStateException e) {
                        Logger.logException(e);
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    Logger.debug(TAG, "Camera session could not be configured");
                }
            }, cameraHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            Logger.logException(e);
        }
    }

    /**
     * Each preview frame: in barcode mode it is decoded; otherwise it is kept only when the capture
     * button asked for it, and handed to the search sheet (which reads it asynchronously, so it
     * stays open until the next capture or until the screen closes).
     */
    public final void onFrame(ImageReader reader) {
        // Runs on the camera thread. Each image must be closed or kept in heldImage so that the
        // reader's three slots get freed; every branch below does one of these.
        Image image = reader.acquireLatestImage();
        if (image == null) {
            return;
        }
        if (onlyBarcodeScan) {
            Result result = decodeBarcode(image);
            // Closed right after decoding, since decodeBarcode copies the plane into its own
            // array.
            image.close();
            if (result != null && !resultDelivered) {
                resultDelivered = true;
                // Setting the result and finishing belong on the UI thread.
                runOnUiThread(() -> deliverBarcode(result));
            }
        } else if (captureRequested) {
            captureRequested = false;
            // The frame from the earlier capture is closed here, which frees its slot for this
            // one.
            if (heldImage != null) {
                heldImage.close();
            }
            heldImage = image;
            runOnUiThread(() -> new ProductImageRecognitionBottomSheet(image).show(getSupportFragmentManager(), TAG));
        } else {
            image.close();
        }
    }

    /** Reads a barcode from the frame's luminance plane; null when none is found. */
    public final Result decodeBarcode(Image image) {
        // In YUV_420_888 the first plane is the Y (luminance) plane with one byte a pixel, which
        // is all the decoder needs.
        Image.Plane luminance = image.getPlanes()[0];
        ByteBuffer buffer = luminance.getBuffer();
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);
        int rowStride = luminance.getRowStride();
        int height = image.getHeight();
        // Rows may be padded, so rowStride can exceed the width: the array is read as rows of
        // rowStride bytes and the crop keeps only image.getWidth() columns.
        int dataWidth = Math.max(rowStride, image.getWidth());
        // The last row may lack its padding, so the height is cut to the whole rows the array
        // holds. Example: width 640, stride 704 and 480 rows give 704*479+640 = 337856 bytes;
        // 337856/704 = 479, so 479 rows are read.
        int dataHeight = Math.min(height, data.length / dataWidth);
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(
                    data, dataWidth, dataHeight, 0, 0, image.getWidth(), dataHeight, false);
            return barcodeReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        } finally {
            // Reset after each attempt, hit or miss, so no state carries over to the next frame.
            barcodeReader.reset();
        }
    }

    public final void deliverBarcode(Result result) {
        // The caller reads the text and the format number from these two extras.
        setResult(RESULT_OK, new Intent()
                .putExtra(EXTRA_BARCODE_VALUE, result.getText())
                .putExtra(EXTRA_BARCODE_TYPE, toFormatNumber(result.getBarcodeFormat())));
        finish();
    }

    /** The barcode format as the number that QrCodeEncoder.getFormatName reads. */
    public static int toFormatNumber(com.google.zxing.BarcodeFormat format) {
        // Each listed format gets its own power of two; any other format ZXing can report, such as
        // RSS_14 or MAXICODE, gives 0.
        switch (format) {
            case AZTEC: return 4096;
            case PDF_417: return 2048;
            case UPC_E: return 1024;
            case UPC_A: return 512;
            case QR_CODE: return 256;
            case ITF: return 128;
            case EAN_8: return 64;
            case EAN_13: return 32;
            case DATA_MATRIX: return 16;
            case CODABAR: return 8;
            case CODE_93: return 4;
            case CODE_39: return 2;
            case CODE_128: return 1;
            default: return 0;
        }
    }

    private void closeCamera() {
        // Blocks until a pending open has run its callback, so a device that opens late is still
        // closed here.
        cameraOpenCloseLock.acquireUninterruptibly();
        // The order is session, device, held frame, then reader: the reader is closed last, once
        // nothing writes to it or holds its images.
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (heldImage != null) {
            heldImage.close();
            heldImage = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        cameraOpenCloseLock.release();
    }
}
