/*
 * Checks three rewards screens in isolation. The debug survey activity opens an autofill-status
 * dialog whose positive button closes only the dialog. The cash-out dialog's single button closes
 * it. The coin card prints its balance with a dollar sign.
 */
package jalmelia.coupon.feature.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cashout.CashOutUnavailableDialogFactory;
import jalmelia.coupon.R;
import jalmelia.coupon.feature.content.survey.questionnaire_engine.ui.DummySurveyActivity;

/** The debug survey screen, the cash-out dialog and the coin balance card. */
@RunWith(AppTestRunner.class)
public class RewardsScreensTest {

    @Test
    public void dummySurveyActivityShowsAutofillCheckerThatCloses() {
        DummySurveyActivity activity = Robolectric.buildActivity(DummySurveyActivity.class).setup().get();
        // The activity shows this dialog during setup, so it is the latest dialog by the time this
        // line runs.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        // Only the prefix is checked, so the reported autofill state is not pinned.
        assertTrue(message.getText().toString().startsWith("Is autofill service enabled: "));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Closing the dialog leaves the survey activity running.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cashOutDialogsOnlyButtonCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // MaterialDialog is built against an AppCompat theme, so one is set before building.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        MaterialDialog dialog = CashOutUnavailableDialogFactory.instance.buildCashOutDialog(activity);
        dialog.show();
        // The dialog's only button sits in the NEGATIVE slot and is labelled Okay.
        assertEquals("Okay", dialog.getActionButton(DialogAction.NEGATIVE).getText().toString());
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void userCoinsCardShowsBalanceInDollars() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light);
        jalmelia.coupon.feature.rewards.leaderboard.ui.UserCoinsView view =
                new jalmelia.coupon.feature.rewards.leaderboard.ui.UserCoinsView(activity, null);
        view.setCoinsValue(12.5);
        // The amount is printed without padding, so 12.5 shows as "$12.5" rather than "$12.50".
        assertEquals("$12.5", ((TextView) view.findViewById(R.id.user_coins)).getText().toString());
    }
}
