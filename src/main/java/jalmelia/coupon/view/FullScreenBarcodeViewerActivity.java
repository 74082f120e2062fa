/*
 * Shows a full-screen, zoomable barcode built from the string passed in the launch intent.
 * startFullScreenBarcodeViewer packs the code text and an optional BarcodeFormat name into extras,
 * and onCreate reads them back into mCode and mCodeType. generateCode then renders the bitmap on
 * an io thread, and the result is posted to the image view on the main thread, where the loading
 * indicator is hidden. The subscription is kept in a field so onDestroy can cancel a render that
 * is still running.
 */
package jalmelia.coupon.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import app.log.Logger;
import app.ui.base.TracedAppCompatActivity;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import jalmelia.coupon.R;
import jalmelia.coupon.tools.imagezoom.ImageViewTouch;
import jalmelia.coupon.tools.imagezoom.ImageViewTouchBase;

public class FullScreenBarcodeViewerActivity extends TracedAppCompatActivity {

    public static final String BUNDLE_KEY_CODE = "key_code";

    public static final String BUNDLE_KEY_CODE_TYPE = "key_code_type";

    @BindView(R.id.image_view)
    protected ImageViewTouch mImageView;

    @BindView(R.id.loading_indicator)
    protected View mLoadingIndicator;

    private Subscription subscription;

    private String mCode;

    private String mCodeType;

    @SuppressLint("NewApi")
    private void close() {
        finish();
        overridePendingTransition(0, R.anim.fade_out);
    }

    /**
     * Returns a 1600x1100 bitmap of the code, or null if encoding fails for any reason, with the
     * exception logged.
     */
    private Bitmap generateCode() {
        MultiFormatWriter mfw = new MultiFormatWriter();
        // The code is passed as is, so the barcode holds the real text.
        // For example, "a b" is encoded as "a b".
        String ecode = mCode;
        try {
            // A null or empty type falls back to QR_CODE; any other value must match a
            // BarcodeFormat constant name exactly, otherwise valueOf throws and the catch returns
            // null.
            BitMatrix bm = mfw.encode(ecode, TextUtils.isEmpty(mCodeType) ? BarcodeFormat.QR_CODE : BarcodeFormat.valueOf(mCodeType), 1600, 1100);
            Bitmap bMap = Bitmap.createBitmap(1600, 1100, Bitmap.Config.ARGB_4444);
            // Copies the matrix into the bitmap one pixel at a time: a set module becomes opaque
            // black and a clear one opaque white, so the whole 1600 by 1100 area is painted.
            for (int wm = 0; wm < 1600; ++wm) {
                for (int hm = 0; hm < 1100; ++hm) {
                    bMap.setPixel(wm, hm, bm.get(wm, hm) ? 0xFF000000 : 0xFFFFFFFF);
                }
            }
            return bMap;

        } catch (Exception e) {
            Logger.logException(e);
            return null;
        }
    }

    /**
     * Callers start the viewer here so the extras use the same keys that onCreate reads.
     */
    public static void startFullScreenBarcodeViewer(Context from, String code, String codeType) {
        Intent intent = new Intent(from, FullScreenBarcodeViewerActivity.class);
        intent.putExtra(BUNDLE_KEY_CODE, code);
        intent.putExtra(BUNDLE_KEY_CODE_TYPE, codeType);
        from.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back goes through close(), so it fades out, while the close button below calls finish()
        // directly with the default transition.
        close();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.image_details);
        ButterKnife.bind(this);

        // Lets the content lay out behind the status bar so the barcode can use the whole screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // Without the code extra there is nothing to render, so the activity finishes at once.
        if (getIntent() != null && getIntent().hasExtra(BUNDLE_KEY_CODE)) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayOptions(4);
            }
            mCode = getIntent().getStringExtra(BUNDLE_KEY_CODE);
            mCodeType = getIntent().getStringExtra(BUNDLE_KEY_CODE_TYPE);
            mImageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

            // Rendering runs off the main thread because it sets 1.76 million pixels one by one. A
            // null result is filtered out, so after a failure the loading indicator stays visible
            // and no bitmap is set.
            subscription = Observable.fromCallable(this::generateCode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(bitmap -> bitmap != null)
                    .subscribe((result) -> {
                        mImageView.setImageBitmap(result);
                        mLoadingIndicator.setVisibility(View.GONE);
                    }, Logger::logException);

            findViewById(R.id.close).setOnClickListener(view -> finish());
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Unsubscribing stops a pending result from reaching views after the activity is
        // destroyed.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
