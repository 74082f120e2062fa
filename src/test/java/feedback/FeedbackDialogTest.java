/*
 * Builds FeedbackDialog through its factory from a Configuration holding a title, a question and a
 * mail address. The positive button is pressed twice, once with empty input and once after text is
 * typed. Only the second press dismisses the dialog and starts an activity, which carries the mail
 * intent inside EXTRA_INTENT.
 */
package feedback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;

/** The survey's feedback dialog, as SurveyHelper opens it: Send mails the answer to the survey's address; nothing typed, nothing sent. */
@RunWith(AppTestRunner.class)
public class FeedbackDialogTest {

    @Test
    public void sendMailsTheAnswerOnlyWhenOneIsTyped() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FeedbackDialog dialog = FeedbackDialog.Factory.create(activity,
                new FeedbackDialog.Configuration("Quick survey", "What should we add?", "survey@example.org", null, null));
        dialog.show();

        // With nothing typed, the press leaves the dialog open and starts nothing.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        dialog.getInputEditText().setText("More grocery stores");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        // The started intent wraps the mail intent under EXTRA_INTENT, so that inner intent is
        // unpacked before the assertions.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The recipient comes from the configuration and the body is the typed answer.
        assertArrayEquals(new String[]{"survey@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("More grocery stores", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
