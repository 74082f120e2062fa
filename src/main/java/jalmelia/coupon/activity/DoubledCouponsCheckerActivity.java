/*
 * Checks whether a scanned barcode is a coupon. With camera permission, the scan buttons start a
 * barcode-only scanner activity. Its result is drawn again as a barcode image with its value, a
 * valid or invalid icon and a status message. Once a result is shown, the scan button and
 * placeholder are hidden and the result container appears.
 */
package jalmelia.coupon.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;

import app.analytics3.Analytics;
import app.qr.QrCodeEncoder;
import base.BaseCameraActivity;

import jalmelia.coupon.R;
import jalmelia.coupon.ui.recognition.ProductImageRecognitionActivity;

public class DoubledCouponsCheckerActivity extends BaseCameraActivity implements View.OnClickListener {
    private static final int REQUEST_CODE_SCAN_RESULT = 4520;

    public View placeholderView;
    public View resultContainer;
    public TextView barcodeValueText;
    public ImageView barcodeImageView;
    public ImageView statusIconView;
    public View scanButton;
    public TextView couponStatusText;

    @Override
    public boolean showsPermissionRationale() {
        return false;
    }

    /**
     * When the base class reports that permission was granted, the scanner opens immediately.
     */
    @Override
    public void onPermissionsGranted() {
        super.onPermissionsGranted();
        launchScanner();
    }

    @Override
    public String[] requiredPermissions() {
        return new String[]{ Manifest.permission.CAMERA };
    }

    /**
     * Only two formats can qualify: EAN_13 values starting with 05 and RSS_EXPANDED values
     * starting with 8110. EAN_13 "0512345678905" gives true, "0412345678905" gives false, and
     * every other format gives false. type must be a zxing format name such as EAN_13.
     */
    public final boolean isCouponBarcode(String type, String value) {
        if (type.equals(BarcodeFormat.EAN_13.name())) {
            return value.length() >= 2 && value.startsWith("05");
        } else if (type.equals(BarcodeFormat.RSS_EXPANDED.name())) {
            return value.length() >= 4 && value.startsWith("8110");
        }

        return false;
    }

    /**
     * Needs both the barcode_type and barcode_value extras. The integer type is turned into a
     * format name and the value is encoded again as a 700 by 450 bitmap. Null data, a missing
     * extra or a failed encoding leaves the screen unchanged.
     */
    public final void showScanResult(Intent data) {
        if (data == null) {
            return;
        }

        if (data.hasExtra("barcode_type") && data.hasExtra("barcode_value")) {
            String barcode = data.getStringExtra("barcode_value");
            String barcodeType = QrCodeEncoder.getFormatName(data.getIntExtra("barcode_type", 0));
            Bitmap bitmap = QrCodeEncoder.encodeToBitmap(barcode, barcodeType, 700, 450);
            if (bitmap == null) {
                return;
            }

            barcodeImageView.setImageBitmap(bitmap);
            barcodeValueText.setText(barcode);

            // The same coupon check picks both the icon and the HTML status text.
            int statusIconRes = isCouponBarcode(barcodeType, barcode) ? R.mipmap.check_doubled_coupons_valid :
                    R.mipmap.check_doubled_coupons_invalid;
            statusIconView.setImageResource(statusIconRes);
            couponStatusText.setText(
                    Html.fromHtml(getString(isCouponBarcode(barcodeType, barcode) ? R.string.check_doubled_coupons_day_valid :
                            R.string.check_doubled_coupons_day_invalid)));
            scanButton.setVisibility(View.GONE);
            placeholderView.setVisibility(View.GONE);
            resultContainer.setVisibility(View.VISIBLE);
        }
    }

    public final void launchScanner() {
        Intent intent = new Intent(this, ProductImageRecognitionActivity.class);
        intent.putExtra("extra_only_barcode_scan", true);
        startActivityForResult(intent, REQUEST_CODE_SCAN_RESULT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed scans are ignored; only OK results reach showScanResult.
        if (requestCode == REQUEST_CODE_SCAN_RESULT && resultCode == RESULT_OK) {
            showScanResult(data);
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons start a new scan, but only when permission is already held; otherwise the
        // tap does nothing here.
        if (v.getId() == R.id.scanButton || v.getId() == R.id.reScanButton) {
            if (hasCameraPermissions()) {
                launchScanner();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Analytics.getInstance().logScreen(this, R.string.screen_check_doubled_coupons);

        setContentView(R.layout.activity_check_doubled_coupons);
        // Slides the screen up from the bottom on entry.
        overridePendingTransition(R.anim.slide_from_bottom, R.anim.popup_exit);

        resultContainer = findViewById(R.id.resultContainer);
        placeholderView = findViewById(R.id.placeholder);
        scanButton = findViewById(R.id.scanButton);
        barcodeValueText = (TextView) findViewById(R.id.barcodeValueText);
        barcodeImageView = (ImageView) findViewById(R.id.barcodeImageView);
        couponStatusText = (TextView) findViewById(R.id.couponStatusText);
        statusIconView = (ImageView) findViewById(R.id.couponStatusIcon);

        scanButton.setOnClickListener(this);
        findViewById(R.id.reScanButton).setOnClickListener(this);
    }
}
