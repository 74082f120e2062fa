/*
 * Builds EmailSignInViewModel over the default FirebaseAuth and checks two paths: the states
 * emitted while a sign-in link is sent, and the text chosen for an error state.
 */
package app.auth.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.auth3.AuthRepository;
import app.emailsignin.EmailLinkSignInPresenter;

import com.google.firebase.auth.FirebaseAuth;

import errors.MessageException;
import io.reactivex.rxjava3.observers.TestObserver;

import jalmelia.coupon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import session.state.LoadState;

@RunWith(AppTestRunner.class)
public class EmailSignInViewModelTest {

    @Test
    public void sendingALinkAwaitsItsConfirmation() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        EmailSignInViewModel viewModel =
                new EmailSignInViewModel(new EmailLinkSignInPresenter(auth), new AuthRepository(auth));
        // Subscribed before sending, so the observer records every state, Sending included.
        TestObserver<Object> states = viewModel.getStates().test();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        viewModel.sendSignInEmail("ann@example.org", activity);
        // Runs the main-thread work the send posted, so its states are emitted before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        // The final state must be AwaitEmailConfirmation carrying the address; any other type
        // fails the cast.
        Object last = states.values().get(states.values().size() - 1);
        assertEquals("ann@example.org", ((EmailSignInViewModel.ViewState.AwaitEmailConfirmation) last).getEmail());
        // Sending appears somewhere among the earlier recorded states.
        assertTrue(states.values().contains(EmailSignInViewModel.ViewState.Sending.INSTANCE));
    }

    @Test
    public void errorTextComesFromAMessageExceptionElseFromTheGenericString() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        EmailSignInViewModel viewModel =
                new EmailSignInViewModel(new EmailLinkSignInPresenter(auth), new AuthRepository(auth));

        android.content.Context context = RuntimeEnvironment.getApplication();
        // A MessageException's own message is used as it is; any other exception gets
        // R.string.email_sign_in_error.
        assertEquals("Link expired", viewModel.toErrorMessage(
                new LoadState.ErrorState(new MessageException("Link expired"), null)).resolveText(context));
        assertEquals(context.getString(R.string.email_sign_in_error), viewModel.toErrorMessage(
                new LoadState.ErrorState(new IllegalStateException(), null)).resolveText(context));
    }
}
