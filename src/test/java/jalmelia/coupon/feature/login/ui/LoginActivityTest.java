/*
 * Drives the login screen through its forms by clicking the real buttons. The e-mail path is: open
 * the form, submit an address, then wait until the sent screen shows it. Next, a sign-in link
 * arrives through newIntent; its code was not issued for that address, so the screen shows an
 * error, and back returns to the first controls. The guest button closes the screen with
 * RESULT_CANCELED.
 */
package jalmelia.coupon.feature.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.android.controller.ActivityController;

import jalmelia.coupon.R;
import static jalmelia.coupon.ViewTexts.texts;

/** Sign-up by e-mail link: the form opens, the link is sent, a link not issued for the e-mail is refused and says so; guests leave. */
@RunWith(AppTestRunner.class)
public class LoginActivityTest {

    @Test
    public void emailSignUpSendsTheLinkAndALinkNotIssuedFails() throws Exception {
        // setup() takes the activity through create, start and resume, so its views are laid out
        // and clickable.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        login.findViewById(R.id.socialLoginButton).performClick();
        // Runs the work this click posted to the main looper; the visibility checks below depend
        // on it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginScreenEmailLoginForm).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.loginScreenControlsForm).getVisibility());

        ((TextView) login.findViewById(R.id.input_form_first_input)).setText("ann@example.org");
        login.findViewById(R.id.input_form_submit).performClick();
        View sent = login.findViewById(R.id.loginScreenEmailSentForm);
        // Polls for up to 50 × 100 ms = 5 s and idles the main looper each round so that results
        // posted back to it get delivered. The loop stops early once the view is visible, and the
        // assert below catches a timeout.
        for (int i = 0; i < 50 && sent.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, sent.getVisibility());
        // texts gathers the text shown in the sent form, so the address must appear in the sent
        // message.
        assertTrue(texts(sent).contains("We sent a link to ann@example.org"));

        // A sign-in link whose code was not issued for this e-mail is refused, and the screen says so.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/?mode=signIn&oobCode=abc")));
        TextView error = login.findViewById(R.id.loginScreenErrorView);
        // The same 5 s poll; the refused link's error arrives through the main looper.
        for (int i = 0; i < 50 && error.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, error.getVisibility());
        // Only a non-empty message is required; its exact wording is not fixed.
        assertTrue(error.getText().length() > 0);

        // Back leaves the e-mail flow and shows the first controls again.
        login.findViewById(R.id.backButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginScreenControlsForm).getVisibility());
    }

    @Test
    public void guestLeavesWithoutSignIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.loginScreenContinueAsGuestButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
        // Leaving as a guest sets no result of its own, so the screen finishes with
        // RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
    }
}
