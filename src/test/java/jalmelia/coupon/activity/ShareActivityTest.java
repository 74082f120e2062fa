package jalmelia.coupon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import jalmelia.coupon.R;

/** Sharing a deal: the text page, then the method; e-mail sends the deal rewritten for its store. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void aDealSharedByEmailNamesItsStoreInTheSubjectAndText() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("key_share_string", "Save 20% on [Corner Shop] shoes http://deals.example/go/12");
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        activity.findViewById(R.id.next_button).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.share_option_email).performClick();

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("mailto:", sent.getDataString());
        assertEquals("Corner Shop deal I found!", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT),
                sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Check out this awesome Corner Shop deal: \n\n shoes http://deals.example/go/12"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void smsWithoutPickedContactsGoesOnToTheContactsPage() {
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        activity.onShareOptionClicked(R.id.share_option_sms);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(false, activity.isFinishing());
    }
}
