package jalmelia.coupon.feature.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jalmelia.coupon.R;

/** Sign-up by e-mail link: the form opens, the request fails through the sign-in stand-in and says so; guests leave. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void emailSignUpShowsTheFormAndTheFailedRequest() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.socialLoginButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginScreenEmailLoginForm).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.loginScreenControlsForm).getVisibility());

        ((TextView) login.findViewById(R.id.input_form_first_input)).setText("ann@example.org");
        login.findViewById(R.id.input_form_submit).performClick();
        TextView error = login.findViewById(R.id.loginScreenErrorView);
        for (int i = 0; i < 50 && error.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(error.getText().length() > 0);
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginScreenEmailLoginForm).getVisibility());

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
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
    }
}
