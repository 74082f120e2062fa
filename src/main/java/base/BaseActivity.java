package base;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the app's AppCompat screens: a screen names the runtime permissions it cannot work
 * without (getRequiredPermissions); those not yet granted are asked for when it is created, and
 * once the user grants them all the screen is restarted (restartActivity) so that it starts over
 * with them.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public static final int REQUEST_REQUIRED_PERMISSIONS = 7001;

    /** The permissions this screen needs; none unless a screen says so. */
    public String[] getRequiredPermissions() {
        return new String[0];
    }

    /** Whether every permission this screen needs is granted. */
    public boolean hasRequiredPermissions() {
        return missingPermissions().isEmpty();
    }

    private List<String> missingPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : getRequiredPermissions()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    /** Restarts the screen after the permissions were granted; subclasses relaunch themselves. */
    public void restartActivity() {
        // The relaunch replaces this screen in place, without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> missing = missingPermissions();
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_REQUIRED_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_REQUIRED_PERMISSIONS || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        restartActivity();
    }
}
