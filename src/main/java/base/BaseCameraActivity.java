package base;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ui.base.TracedAppCompatActivity;

import jalmelia.coupon.R;

/**
 * A screen that works with the camera: it needs the permissions that requiredPermissions names.
 * When first created it checks them; if they are granted, onPermissionsGranted runs at once,
 * otherwise they are asked for (after an explanation when showsPermissionRationale says so and the
 * system suggests one), and onPermissionsGranted runs once the user grants all of them.
 */
public abstract class BaseCameraActivity extends TracedAppCompatActivity {

    private static final int REQUEST_CODE_PERMISSIONS = 4521;

    /** The runtime permissions this screen needs. */
    public abstract String[] requiredPermissions();

    /** Whether to explain the request before asking again after a refusal. */
    public boolean showsPermissionRationale() {
        return true;
    }

    /** Called when all required permissions are held. */
    public void onPermissionsGranted() {
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (savedInstanceState == null && hasCameraPermissions()) {
            onPermissionsGranted();
        }
    }

    /**
     * True when all required permissions are held; otherwise asks for them and returns false (the
     * answer arrives in onRequestPermissionsResult).
     */
    public boolean hasCameraPermissions() {
        if (allGranted()) {
            return true;
        }
        if (showsPermissionRationale() && shouldShowRationale()) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.camera_permission_rationale)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> requestPermissions())
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            requestPermissions();
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSIONS && allGranted()) {
            onPermissionsGranted();
        }
    }

    private boolean allGranted() {
        for (String permission : requiredPermissions()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private boolean shouldShowRationale() {
        for (String permission : requiredPermissions()) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                return true;
            }
        }
        return false;
    }

    private void requestPermissions() {
        ActivityCompat.requestPermissions(this, requiredPermissions(), REQUEST_CODE_PERMISSIONS);
    }
}
