/*
 * Supplies Firebase credentials, a uid plus an ID token, as RxJava Singles, and signs in
 * anonymously when no user is signed in. getCredentials chains getCurrentUser, which emits the
 * current or newly signed-in user, into requestCredentials, which asks that user for an ID token
 * and pairs it with the uid. Firebase Task completion listeners are bridged to SingleSubscriber
 * calls, and each failure path reports the task's exception, or an IllegalStateException when the
 * task has none. The FirebaseAuth instance is also watched so that every auth state change is
 * logged.
 */
package coupons;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import app.log.Logger;

import app.ui.inflation.LogTags;

import rx.Single;
import rx.SingleSubscriber;

import com.google.firebase.auth.GetTokenResult;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;

public final class FirebaseTokenProvider {

    public final FirebaseAuth firebaseAuth;

    public FirebaseTokenProvider(FirebaseAuth firebaseAuth) {
        Intrinsics.checkNotNullParameter(firebaseAuth, "firebaseAuth");
        this.firebaseAuth = firebaseAuth;
        // Every provider registers its own listener on the given FirebaseAuth, and nothing here
        // removes it.
        firebaseAuth.addAuthStateListener(auth -> FirebaseTokenProvider.logAuthState(auth));
    }

    public static final void logAuthState(FirebaseAuth firebaseAuth) {
        Intrinsics.checkNotNullParameter(firebaseAuth, "it");
        // Each part re-reads getCurrentUser, and a null user logs null for both the anonymous flag
        // and the uid.
        String userPart = "AuthState changed. User: [" + firebaseAuth.getCurrentUser() + "]. Anonymous: [";
        FirebaseUser userForAnonymous = firebaseAuth.getCurrentUser();
        String anonymousPart = userPart + (userForAnonymous != null ? Boolean.valueOf(userForAnonymous.isAnonymous()) : null) + "]. Uid: [";
        FirebaseUser userForUid = firebaseAuth.getCurrentUser();
        Logger.debug("FirebaseAuthProvider", anonymousPart + (userForUid != null ? userForUid.getUid() : null) + "]");
    }

    public final Single<FirebaseAuthCredentials> getCredentials(final boolean forceRefresh) {
        // forceRefresh only affects the token request; the user step is the same either way.
        Single<FirebaseUser> currentUser = getCurrentUser();
        final Function1 credentialsFunction = user -> FirebaseTokenProvider.requestCredentials(this, forceRefresh, (FirebaseUser) user);
        Single<FirebaseAuthCredentials> credentials = currentUser.flatMap(user -> FirebaseTokenProvider.flatMapSingle(credentialsFunction, user));
        Intrinsics.checkNotNullExpressionValue(credentials, "flatMap(...)");
        return credentials;
    }

    public final Single<FirebaseUser> getCurrentUser() {
        // Single.create defers the check, so each subscription looks up the current user again and
        // may start a new anonymous sign-in.
        Single<FirebaseUser> userSingle = Single.create(subscriber -> FirebaseTokenProvider.ensureSignedIn(this, subscriber));
        Intrinsics.checkNotNullExpressionValue(userSingle, "create(...)");
        return userSingle;
    }

    public final Single<String> requestToken(final FirebaseUser firebaseUser, final boolean forceRefresh) {
        Single<String> tokenSingle = Single.create(subscriber -> FirebaseTokenProvider.fetchToken(firebaseUser, forceRefresh, subscriber));
        Intrinsics.checkNotNullExpressionValue(tokenSingle, "create(...)");
        return tokenSingle;
    }

    // Emits the current user, signing in anonymously when nobody is signed in.
    public static final void ensureSignedIn(final FirebaseTokenProvider provider, final SingleSubscriber<? super FirebaseUser> subscriber) {
        FirebaseUser user = provider.firebaseAuth.getCurrentUser();
        if (user != null) {
            subscriber.onSuccess(user);
        } else {
            Logger.logError(LogTags.tagOf(provider), "Current user is null, signing in anonymously...");
            // The subscriber is completed later, from the sign-in task's completion callback, not
            // within this call.
            provider.firebaseAuth.signInAnonymously().addOnCompleteListener(task -> FirebaseTokenProvider.onSignInComplete(subscriber, task));
        }
    }

    public static final void onSignInComplete(SingleSubscriber subscriber, Task task) {
        Intrinsics.checkNotNullParameter(task, "task");
        FirebaseUser user;
        // getResult is read only on success, because a failed Task throws from getResult.
        if (task.isSuccessful()) {
            user = ((AuthResult) task.getResult()).getUser();
        } else {
            user = null;
        }
        // A successful task that yields a null user is also treated as a failure.
        if (user != null) {
            Logger.debug(LogTags.tagOf(Reflection.getOrCreateKotlinClass(FirebaseTokenProvider.class)), "Signed in successfully");
            subscriber.onSuccess(user);
            return;
        }
        Exception exception;
        if (task.getException() != null) {
            exception = task.getException();
            Intrinsics.checkNotNull(exception);
        } else {
            // Fallback so that onError always receives a non-null exception when the task carries
            // none.
            exception = new IllegalStateException("Failed to retrieve user, but no detailed exception is available");
        }
        subscriber.onError(exception);
    }

    public static final void fetchToken(FirebaseUser firebaseUser, boolean forceRefresh, final SingleSubscriber subscriber) {
        // With forceRefresh true, Firebase fetches a new ID token instead of returning a cached
        // unexpired one.
        firebaseUser.getIdToken(forceRefresh).addOnCompleteListener(task -> FirebaseTokenProvider.onTokenComplete(subscriber, task));
    }

    public static final void onTokenComplete(SingleSubscriber subscriber, Task task) {
        String token;
        Intrinsics.checkNotNullParameter(task, "task");
        if (task.isSuccessful()) {
            token = ((GetTokenResult) task.getResult()).getToken();
        } else {
            token = null;
        }
        // A null token counts as a failure, as the null user does in onSignInComplete.
        if (token != null) {
            subscriber.onSuccess(token);
            return;
        }
        Exception exception;
        if (task.getException() != null) {
            exception = task.getException();
            Intrinsics.checkNotNull(exception);
        } else {
            exception = new IllegalStateException("Failed to retrieve token, but no detailed exception is available");
        }
        subscriber.onError(exception);
    }

    public static final Single requestCredentials(final FirebaseTokenProvider provider, boolean forceRefresh, final FirebaseUser firebaseUser) {
        // The user comes from getCurrentUser, which only emits non-null users.
        Intrinsics.checkNotNull(firebaseUser);
        Single<String> tokenSingle = provider.requestToken(firebaseUser, forceRefresh);
        final Function1 credentialsFunction = token -> FirebaseTokenProvider.toCredentials(firebaseUser, (String) token);
        return tokenSingle.map(token -> FirebaseTokenProvider.mapCredentials(credentialsFunction, token));
    }

    public static final FirebaseAuthCredentials toCredentials(FirebaseUser firebaseUser, String token) {
        return buildCredentials(firebaseUser, token);
    }

    public static final FirebaseAuthCredentials buildCredentials(FirebaseUser firebaseUser, String token) {
        String uid = firebaseUser.getUid();
        Intrinsics.checkNotNullExpressionValue(uid, "getUid(...)");
        // onTokenComplete only emits non-null tokens, so this check throws only if the method is
        // called another way with null.
        Intrinsics.checkNotNull(token);
        return new FirebaseAuthCredentials(uid, token);
    }

    /**
     * This method and flatMapSingle are casting adapters that let the Function1 lambdas be used in
     * map and flatMap.
     */
    public static final FirebaseAuthCredentials mapCredentials(Function1 mapper, Object value) {
        return (FirebaseAuthCredentials) mapper.invoke(value);
    }

    public static final Single flatMapSingle(Function1 flatMapper, Object value) {
        return (Single) flatMapper.invoke(value);
    }
}
