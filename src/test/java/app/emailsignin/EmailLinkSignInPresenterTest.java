/*
 * Drives EmailLinkSignInPresenter with the default FirebaseAuth instance. A TestObserver records
 * every event from getCallbacks(), and it subscribes before initialization so the first state is
 * not missed. After each step the main looper is drained so posted work reaches the observer. Then
 * the event count and types are compared, together with pendingEmail.
 */
package app.emailsignin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;

import io.reactivex.rxjava3.observers.TestObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import jalmelia.coupon.AppTestRunner;

import session.state.LoadState;

@RunWith(AppTestRunner.class)
public class EmailLinkSignInPresenterTest {

    @Test
    public void linkIsSentAndALinkNotIssuedFailsKeepingTheEmailPending() {
        EmailLinkSignInPresenter presenter = new EmailLinkSignInPresenter(FirebaseAuth.getInstance());
        TestObserver<Object> events = presenter.getCallbacks().test();

        presenter.initFromSavedState(null, EmailLinkSignInPresenter.companion.createArguments("ann@example.org"));
        shadowOf(Looper.getMainLooper()).idle();

        // A valid address gives exactly one event after init, a pending confirmation, and
        // pendingEmail holds that address.
        events.assertValueCount(1);
        assertTrue(events.values().get(0) instanceof LoadState.PendingConfirmationState);
        assertEquals("ann@example.org", presenter.pendingEmail);

        // A link whose code was not issued for the e-mail comes back: sign-in is tried and refused, the
        // email stays pending.
        presenter.handleIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://links.example/?mode=signIn&oobCode=abc")));
        shadowOf(Looper.getMainLooper()).idle();
        // The refused sign-in adds a second event, an ErrorState, and pendingEmail is not cleared.
        events.assertValueCount(2);
        assertTrue(events.values().get(1) instanceof LoadState.ErrorState);
        assertEquals("ann@example.org", presenter.pendingEmail);
    }

    @Test
    public void invalidEmailOrForeignLinkSendsNothing() {
        EmailLinkSignInPresenter presenter = new EmailLinkSignInPresenter(FirebaseAuth.getInstance());
        TestObserver<Object> events = presenter.getCallbacks().test();

        presenter.initFromSavedState(null, EmailLinkSignInPresenter.companion.createArguments("not-an-email"));
        presenter.handleIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/other")));
        shadowOf(Looper.getMainLooper()).idle();

        // An address that is not an e-mail and a link that is not a sign-in link produce only the
        // DoneState singleton, and no e-mail becomes pending.
        events.assertValues(LoadState.DoneState.instance);
        assertEquals(null, presenter.pendingEmail);
    }
}
