/*
 * Runs a camera barcode scanner that either returns the scanned code to the calling activity or
 * opens a card-details dialog prefilled with it. The boolean extra key_return_result, read in
 * onCreate, picks the mode. The camera follows both the activity and the dialog. onResume starts
 * it only when no dialog is showing and permissions are held, onPause stops it, showCardDialog
 * stops it shortly after the dialog opens, and dismissing the dialog restarts it. The flash button
 * and the flash menu item share the same toggle, and image results are forwarded to an open
 * dialog.
 */
package jalmelia.coupon.activity.addcard;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.analytics3.Analytics;
import base.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cocosw.favor.FavorAdapter;

import checks.Assertions;

import scan.BarcodeResult;

import jalmelia.coupon.R;
import jalmelia.coupon.dialog.material.AddCardDetailsMaterialDialog;
import jalmelia.coupon.tools.barcode.zxing.ZXingScannerView;

/**
 * Activity to display Camera view to scan barcode
 */
public class AddCardScannerActivity extends BaseActivity implements ZXingScannerView.ResultHandler,
        View.OnClickListener {

    /**
     * Found in onCreate; the lifecycle and dialog callbacks dereference it, so they rely on
     * onCreate having run.
     */
    public ZXingScannerView scannerView;
    /**
     * Set in onCreateOptionsMenu, so it is null until the menu exists; both flash handlers
     * dereference it.
     */
    public MenuItem flashMenuItem;
    /**
     * The most recently opened dialog; the reference outlives dismissal, so the checks use
     * isShowing and not only null.
     */
    public AddCardDetailsMaterialDialog detailsDialog;

    /**
     * Flag indicating that barcode result should be passed to caller activity instead of showing
     * dialog
     */
    public boolean returnResult;

    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;

    public interface ScannerFavorTarget {
    }

    @Override
    public String[] getRequiredPermissions() {
        // onResume starts the camera only when hasRequiredPermissions reports these as granted.
        return new String[] { Manifest.permission.CAMERA };
    }

    private void bindFavorTarget() {
        FavorAdapter adapter = new FavorAdapter.Builder(this).build();
        ScannerFavorTarget api = adapter.create(ScannerFavorTarget.class);
        Assertions.bind(api);
    }

    @Override
    public void restartActivity() {
        super.restartActivity();
        Intent intent = getIntent();
        finish();
        startActivity(intent);

    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        Analytics.getInstance().logScreen(this, R.string.app_screen_name_add_card_scanner);
        setContentView(R.layout.activity_store_addcard_scanner);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        // Lets the content draw under the system bars, with insets kept stable.
        getWindow().getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // setDisplayOptions with a single flag replaces all other display options, so only the
            // up arrow stays on and the title is turned off.
            getSupportActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_HOME_AS_UP);
        }

        // When the extra is absent, returnResult stays false and the scanner opens the dialog.
        if (getIntent() != null && getIntent().hasExtra("key_return_result")) {
            returnResult = getIntent().getBooleanExtra("key_return_result", false);
        }

        scannerView = (ZXingScannerView) findViewById(R.id.scannerFrame);

        View addData = findViewById(R.id.add_data);
        addData.setOnClickListener(this);

        View back = findViewById(R.id.back);
        back.setOnClickListener(this);

        View flash = findViewById(R.id.flash);
        flash.setOnClickListener(this);

        // In return mode the manual-entry button is hidden, because results go straight back to
        // the caller.
        if (returnResult) {
            addData.setVisibility(View.GONE);
        }

        bindFavorTarget();
    }

    /**
     * Handles received barcode result
     * 
     * @param result barcode result
     */
    @Override
    public void handleResult(BarcodeResult result) {
        if (returnResult) {
            Intent intent = new Intent();
            // The code text and its barcode format go back under fixed keys; the caller reads them
            // after RESULT_OK.
            intent.putExtra("result_card_code", result.getText());
            intent.putExtra("result_card_code_type", result.getBarcodeFormat());

            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            showCardDialog(result);
        }
    }

    /**
     * If barcode result available - display card data dialog filled with result data. If not - just
     * show dialog to add card data manually. The camera is stopped shortly after the dialog is shown.
     * 
     * @param result barcode result or null
     */
    public final void showCardDialog(BarcodeResult result) {
        // A new dialog is built on every call and replaces the previous reference.
        detailsDialog = AddCardDetailsMaterialDialog.create(this);
        detailsDialog.setOnDismissListener(this::onDialogDismissed);

        // A null result comes from the add_data button and opens an empty dialog for manual entry.
        // The card name is prefilled with the barcode format's string form.
        if (result != null) {
            detailsDialog.setCardNumber(result.getText());
            detailsDialog.setCardName(String.valueOf(result.getBarcodeFormat()));
        }

        detailsDialog.show();
        // Posts resumeScanning, which stops the camera, to run 100 ms after the dialog is shown.
        new Handler().postDelayed(this::resumeScanning, 100);
    }

    public final void resumeScanning() {
        // Stops the preview; onDialogDismissed starts it again.
        scannerView.stopCamera();
    }

    /**
     * Restart camera preview when dialog dismissed
     */
    public final void onDialogDismissed(DialogInterface dialog) {
        // No restart while the activity is finishing, for example after Back or when onDestroy
        // dismissed the dialog.
        if (scannerView != null && !isFinishing()) {
            scannerView.startCamera();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Need to delegate result if current dialog is shown
        Dialog dialog = detailsDialog;
        // Only a visible dialog receives image results; otherwise they are dropped.
        if (dialog != null && dialog.isShowing()) {
            detailsDialog.onImageResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();

        } else if (v.getId() == R.id.add_data) {
            showCardDialog(null);

        } else if (v.getId() == R.id.flash) {

            // toggleFlash returns the new flash state; the icon and title then offer the opposite
            // action.
            boolean flashOn = this.scannerView.toggleFlash();
            flashMenuItem.setIcon(flashOn ? R.drawable.ic_flash_off_white_24dp : R.drawable.ic_flash_on_white_24dp);
            flashMenuItem.setTitle(flashOn ? R.string.disable_flash : R.string.enable_flash);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_store_scanner, menu);
        flashMenuItem = menu.findItem(R.id.action_flash);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_flash) {
            boolean flashOn = this.scannerView.toggleFlash();
            flashMenuItem.setIcon(flashOn ? R.drawable.ic_flash_off_white_24dp : R.drawable.ic_flash_on_white_24dp);
            flashMenuItem.setTitle(flashOn ? R.string.disable_flash : R.string.enable_flash);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is released whenever the screen leaves the foreground.
        scannerView.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the dialog is open the camera stays off; the dialog's dismissal restarts it
        // instead.
        if (detailsDialog == null || !detailsDialog.isShowing()) {
            if (hasRequiredPermissions()) {
                // The result handler is set again before every start.
                scannerView.setResultHandler(this);
                scannerView.startCamera();
            }
        }
    }

    @Override
    public void onDestroy() {
        // An open dialog is closed before the activity is torn down.
        if (detailsDialog != null && detailsDialog.isShowing()) {
            detailsDialog.dismiss();
        }
        super.onDestroy();
    }
}
