/*
 * Drives a passwordless email-link sign-in through FirebaseAuth. sendSignInLink stores the address
 * in pendingEmail and asks Firebase to mail a link. When that link comes back, handleIntent checks
 * it and completes sign-in with the stored address. Each outcome is published as a LoadState on
 * one subject, which callers read through getCallbacks. The same instance must therefore receive
 * both calls, and sendSignInLink (or an external write to pendingEmail) must come first, or the
 * link is only logged.
 */
package app.emailsignin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import app.log.Logger;

import io.reactivex.rxjava3.subjects.PublishSubject;

import io.reactivex.rxjava3.core.Observable;

import rx.Single;
import rx.functions.Action1;

import session.state.ActivityResultHandler;
import session.state.LoadState;

import app.ui.inflation.LogTags;

import app.ui.inflation.TaskExtensions;

public final class EmailLinkSignInPresenter implements ActivityResultHandler {

    /**
     * Static helper whose createArguments writes the same "email" key that getEmailFromBundle
     * reads back.
     */
    public static final Companion companion = new Companion();
    public final FirebaseAuth auth;

    /**
     * Address of the last requested link; handleIntent needs it to finish sign-in and clears it on
     * success.
     */
    public String pendingEmail;
    /**
     * A PublishSubject replays nothing, so a subscriber sees only events emitted after it
     * subscribes; subscribe via getCallbacks before calling initFromSavedState or sendSignInLink.
     */
    public final PublishSubject events;

    public EmailLinkSignInPresenter(FirebaseAuth firebaseAuth) {
        this.auth = firebaseAuth;
        PublishSubject subject = PublishSubject.create();
        this.events = subject;
    }


    /**
     * Returns null when the bundle has no "email" entry, which initFromSavedState treats like an
     * invalid address.
     */
    public final String getEmailFromBundle(Bundle bundle) {
        return bundle.getString("email");
    }

    @Override
    public Observable getCallbacks() {
        // hide() exposes the subject only as an Observable, so callers can observe events but
        // cannot push their own.
        Observable callbacks = this.events.hide();
        return callbacks;
    }

    @Override
    public void handleIntent(Intent intent) {
        // A null intent, URI or string, a link that auth.isSignInWithEmailLink rejects, or a missing pending email
        // only leaves a breadcrumb. No event is emitted in those cases.
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                String dataString = data.toString();
                if (dataString != null) {
                    String link = dataString;
                    String email = this.pendingEmail;
                    if (!this.auth.isSignInWithEmailLink(link)) {
                        Logger.recordBreadcrumb(LogTags.tagOf(this), "Not a sign in with email link");
                    } else if (email == null) {
                        Logger.recordBreadcrumb(LogTags.tagOf(this), "Got a sign in link, but pending email is null");
                    } else {
                        // signInWithEmailLink(email, link)
                        Task task = this.auth.signInWithEmailLink(email, link);
                        // The Task is wrapped as an RxJava 1 Single, so its result or failure
                        // reaches exactly one of the two callbacks below.
                        Single single = TaskExtensions.asSingle(task);
                        Action1<AuthResult> success = result -> {
                            // Clearing the address means a second delivery of the same link is
                            // only logged as having no pending email.
                            this.pendingEmail = null;
                            Logger.debug(LogTags.tagOf(this), "Login completed successfully");
                            this.events.onNext(LoadState.IdleState.instance);
                        };
                        Action1<Throwable> failure = t -> {
                            Logger.logExceptionForTag(LogTags.tagOf(this), t);
                            this.events.onNext(new LoadState.ErrorState(t, null, 2, null));
                        };

                        single.subscribe(success, failure);
                    }
                }
            }
        }

    }


    /**
     * Left empty: this flow gets the link through handleIntent, not through activity results.
     */
    @Override
    public void handleResult(int requestCode, int resultCode, Intent intent) {
    }

    public void initFromSavedState(Activity activity, Bundle state) {
        // A null state bundle counts as a missing address.
        String email = state != null ? this.getEmailFromBundle(state) : null;

        if (email != null && this.isValidEmail(email)) {
            this.sendSignInLink(email);
        } else {
            this.events.onNext(LoadState.DoneState.instance);
        }
    }

    public final boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public final void sendSignInLink(final String email) {
        // Set before the request, so the address stays pending even if sending fails.
        this.pendingEmail = email;
        // handleCodeInApp makes the link open in the app; the package settings ask for the app to
        // be installed if absent, with no minimum version.
        ActionCodeSettings actionCodeSettings = ActionCodeSettings.newBuilder().setUrl("https://links.example/Y7B2").setHandleCodeInApp(true).setDynamicLinkDomain("links.example").setAndroidPackageName("com.example.app", true, null).build();
        // sendSignInLinkToEmail(email, actionCodeSettings)
        Task task = this.auth.sendSignInLinkToEmail(email, actionCodeSettings);

        Single single = TaskExtensions.asSingle(task);
        Action1<Void> onSuccess = result -> {
            Logger.debug(LogTags.tagOf(this), "Login link has been sent out");
            // The state carries the address so the observer can show where the link went.
            this.events.onNext(new LoadState.PendingConfirmationState(email));
        };
        Action1<Throwable> onFailure = err -> {
            Logger.logException(err);
            this.events.onNext(new LoadState.ErrorState(err, null, 2, null));
        };
        single.subscribe(onSuccess, onFailure);
    }

    public static final class Companion {
        public final Bundle createArguments(String email) {
            Bundle bundle = new Bundle();
            bundle.putString("email", email);
            return bundle;
        }

        public Companion() {
        }
    }
}
