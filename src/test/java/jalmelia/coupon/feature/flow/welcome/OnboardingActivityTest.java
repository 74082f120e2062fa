/*
 * Starts the onboarding from a launcher that was itself opened by a deep link, and checks that the
 * link's data is carried into the started onboarding intent. It then walks the two pager pages:
 * the permission page begins undetermined, and a denied location result sets the warning on the
 * second page. The primary button opens the main screen and finishes the onboarding.
 */
package jalmelia.coupon.feature.flow.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;

import app.ui.adapter.DelegateAdapter;
import jalmelia.coupon.R;
import jalmelia.coupon.activity.NewLayoutActivity;

/** The newer onboarding, started with the launcher's link: its two pages, a denied location, and on to the main screen. */
@RunWith(AppTestRunner.class)
public class OnboardingActivityTest {

    @Test
    public void twoPagesThenADeniedLocationWarnsAndContinueOpensTheMainScreen() {
        // A plain Activity stands in for the launcher; its intent carries the link that start is
        // expected to pass on.
        Activity launcher = Robolectric.buildActivity(Activity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("dealfinder://open_tab/surveys"))).setup().get();
        OnboardingActivity.Companion.start(launcher);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals("dealfinder://open_tab/surveys", started.getDataString());
        // The onboarding is built from the very intent that start produced, so it sees the same
        // data.
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class, started).setup().get();

        ViewPager2 pager = onboarding.findViewById(R.id.pager);
        DelegateAdapter pages = (DelegateAdapter) pager.getAdapter();
        assertEquals(2, pages.getItemCount());
        // Before any permission answer, the first page's state is Undetermined.
        assertEquals(PermissionState.Undetermined.INSTANCE, pages.content.get(0));

        // Feeds the result the system would deliver after the permission dialog, using request
        // code 1000 and a denial of fine location.
        onboarding.onRequestPermissionsResult(1000, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(((PermissionState.Permissions) pages.content.get(1)).getLocationWarning());

        onboarding.findViewById(R.id.primaryButton).performClick();
        // The next activity started after the click is the main screen.
        assertEquals(NewLayoutActivity.class.getName(), shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
        assertTrue(onboarding.isFinishing());
    }
}
