/*
 * Starts CameraActivity, checks the capture request it launches at once, and then plays the
 * camera's answer back through the shadow. On RESULT_OK the activity finishes with the Uri it sent
 * as EXTRA_OUTPUT as its result data. On RESULT_CANCELED it finishes with no result intent at all.
 * In both cases the camera's reply carries a null data intent, so the Uri the activity sent is the
 * only link to the photo.
 */
package jalmelia.coupon.tools.squarecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The card dialog's "take photo": the camera writes into a new image entry whose Uri comes back. */
@RunWith(AppTestRunner.class)
public class CameraActivityTest {

    @Test
    public void takenPhotoComesBackAsTheResultUri() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // setup has already run onCreate, so the capture request is the first activity started for
        // a result.
        Intent capture = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(output);

        // The reply's data is null, so the result Uri can only come from the activity's own
        // request.
        shadow.receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(output, shadow.getResultIntent().getData());
    }

    @Test
    public void cancelledCameraGivesNoPhoto() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        Intent capture = shadow.getNextStartedActivityForResult().intent;

        shadow.receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
        // A cancel is marked by the absence of a result intent, not by an empty one.
        assertNull(shadow.getResultIntent());
    }
}
