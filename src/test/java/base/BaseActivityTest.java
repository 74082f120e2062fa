/*
 * Uses a small BaseActivity subclass that requires the camera permission and counts
 * restartActivity calls. It checks that a missing permission is requested when the screen is
 * created and that only a grant result restarts the screen. A second test grants the permission
 * through the application shadow beforehand, so no request is made.
 */
package base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** A screen that needs a permission asks for it when created and starts over once it is granted. */
@RunWith(AppTestRunner.class)
public class BaseActivityTest {

    /**
     * Its restarts field counts restartActivity calls, so the test can tell whether a permission
     * result restarted the screen.
     */
    public static class CameraScreen extends BaseActivity {
        int restarts;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate, so it is in effect while the base class
            // builds the screen.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }

        @Override
        public String[] getRequiredPermissions() {
            return new String[] {Manifest.permission.CAMERA};
        }

        @Override
        public void restartActivity() {
            // The base restart still runs, and the count only records that it did.
            super.restartActivity();
            restarts++;
        }
    }

    @Test
    public void missingPermissionIsAskedForAndOnlyAGrantRestartsTheScreen() {
        CameraScreen screen = Robolectric.buildActivity(CameraScreen.class).setup().get();
        // setup() runs onCreate, where the request is made, and the shadow records it with its
        // request code.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, request.requestedPermissions);
        assertEquals(false, screen.hasRequiredPermissions());

        // The result is delivered by calling the callback directly. A denial leaves restarts at 0.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(0, screen.restarts);

        // A grant with the same request code causes exactly one restart.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(1, screen.restarts);
    }

    @Test
    public void grantedPermissionIsNotAskedAgain() {
        // Granted before the activity is built, so the check in onCreate finds the permission
        // already held.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA);
        CameraScreen screen = Robolectric.buildActivity(CameraScreen.class).setup().get();
        assertEquals(null, shadowOf(screen).getLastRequestedPermission());
        assertEquals(true, screen.hasRequiredPermissions());
    }
}
