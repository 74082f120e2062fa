/*
 * Opens the welcome pager on its permission page and finds that page's fragment among the
 * activity's fragments. It taps Enable and checks that Robolectric recorded a permission request.
 * It then feeds two results straight into the fragment and reads which warning animation or button
 * is visible afterwards: a location answer of all denials, then an empty answer under the other
 * request code.
 */
package ui.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;

import jalmelia.coupon.R;
import jalmelia.coupon.activity.welcome.WelcomeActivity;

/** The onboarding's permission page: Enable asks the system, a refusal or an interrupted request turns the row to its warning. */
@RunWith(AppTestRunner.class)
public class PermissionFragmentTest {

    @Test
    public void enableAsksAndARefusalShowsTheWarning() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ((ViewPager) welcome.findViewById(R.id.pager)).setCurrentItem(3, false);
        // Lets the fragment for page 3 be created and attached before the fragment list is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        PermissionFragment page = null;
        // If several pages were permission fragments, the last one wins; if none is attached, page
        // stays null and the check below fails.
        for (androidx.fragment.app.Fragment f : welcome.getSupportFragmentManager().getFragments()) {
            if (f instanceof PermissionFragment) page = (PermissionFragment) f;
        }
        assertNotNull(page);
        page.getLocationButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's shadow keeps the last permission request the activity made, so a non-null
        // value proves the tap reached the system request.
        assertNotNull(shadowOf(welcome).getLastRequestedPermission());

        String[] asked = shadowOf(welcome).getLastRequestedPermission().requestedPermissions;
        // One denial per asked permission, so every permission in the request reads as refused,
        // whatever the fragment asked for.
        int[] refused = new int[asked.length];
        java.util.Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // Request code 1001 is the code the test pairs with the location row; the denials should
        // swap its button for the warning.
        page.onRequestPermissionsResult(1001, asked, refused);
        assertEquals(View.VISIBLE, page.getLocationWarnAnimation().getVisibility());
        assertEquals(View.INVISIBLE, page.getLocationButton().getVisibility());

        // An interrupted request delivers no results and grants nothing.
        page.onRequestPermissionsResult(1000, new String[0], new int[0]);
        // Code 1000 is paired with the background row; with empty arrays nothing is granted, so
        // its warning shows.
        assertEquals(View.VISIBLE, page.getBackgroundWarnAnimation().getVisibility());
    }
}
