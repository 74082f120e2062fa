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
        firebaseAuth.addAuthStateListener(auth -> FirebaseTokenProvider.logAuthState(auth));
    }

    public static final void logAuthState(FirebaseAuth firebaseAuth) {
        Intrinsics.checkNotNullParameter(firebaseAuth, "it");
        String userPart = "AuthState changed. User: [" + firebaseAuth.getCurrentUser() + "]. Anonymous: [";
        FirebaseUser userForAnonymous = firebaseAuth.getCurrentUser();
        String anonymousPart = userPart + (userForAnonymous != null ? Boolean.valueOf(userForAnonymous.isAnonymous()) : null) + "]. Uid: [";
        FirebaseUser userForUid = firebaseAuth.getCurrentUser();
        Logger.debug("FirebaseAuthProvider", anonymousPart + (userForUid != null ? userForUid.getUid() : null) + "]");
    }

    public final Single<FirebaseAuthCredentials> getCredentials(final boolean forceRefresh) {
        Single<FirebaseUser> currentUser = getCurrentUser();
        final Function1 function1 = obj -> FirebaseTokenProvider.requestCredentials(this, forceRefresh, (FirebaseUser) obj);
        Single<FirebaseAuthCredentials> flatMap = currentUser.flatMap(obj -> FirebaseTokenProvider.flatMapSingle(function1, obj));
        Intrinsics.checkNotNullExpressionValue(flatMap, "flatMap(...)");
        return flatMap;
    }

    public final Single<FirebaseUser> getCurrentUser() {
        final FirebaseTokenProvider provider = this;
        Single<FirebaseUser> create = Single.create(subscriber -> FirebaseTokenProvider.ensureSignedIn(provider, subscriber));
        Intrinsics.checkNotNullExpressionValue(create, "create(...)");
        return create;
    }

    public final Single<String> requestToken(final FirebaseUser firebaseUser, final boolean forceRefresh) {
        Single<String> create = Single.create(subscriber -> FirebaseTokenProvider.fetchToken(firebaseUser, forceRefresh, subscriber));
        Intrinsics.checkNotNullExpressionValue(create, "create(...)");
        return create;
    }

    // Emits the current user, signing in anonymously when nobody is signed in.
    public static final void ensureSignedIn(final FirebaseTokenProvider provider, final SingleSubscriber<? super FirebaseUser> singleSubscriber) {
        FirebaseUser user = provider.firebaseAuth.getCurrentUser();
        if (user != null) {
            singleSubscriber.onSuccess(user);
        } else {
            Logger.logError(LogTags.tagOf(provider), "Current user is null, signing in anonymously...");
            provider.firebaseAuth.signInAnonymously().addOnCompleteListener(task -> FirebaseTokenProvider.onSignInComplete(singleSubscriber, task));
        }
    }

    public static final void onSignInComplete(SingleSubscriber singleSubscriber, Task task) {
        Intrinsics.checkNotNullParameter(task, "task");
        FirebaseUser user;
        if (task.isSuccessful()) {
            user = ((AuthResult) task.getResult()).getUser();
        } else {
            user = null;
        }
        if (user != null) {
            Logger.debug(LogTags.tagOf(Reflection.getOrCreateKotlinClass(FirebaseTokenProvider.class)), "Signed in successfully");
            singleSubscriber.onSuccess(user);
            return;
        }
        Exception exception;
        if (task.getException() != null) {
            exception = task.getException();
            Intrinsics.checkNotNull(exception);
        } else {
            exception = new IllegalStateException("Failed to retrieve user, but no detailed exception is available");
        }
        singleSubscriber.onError(exception);
    }

    public static final void fetchToken(FirebaseUser firebaseUser, boolean forceRefresh, final SingleSubscriber singleSubscriber) {
        firebaseUser.getIdToken(forceRefresh).addOnCompleteListener(task -> FirebaseTokenProvider.onTokenComplete(singleSubscriber, task));
    }

    public static final void onTokenComplete(SingleSubscriber singleSubscriber, Task task) {
        String str;
        Intrinsics.checkNotNullParameter(task, "task");
        if (task.isSuccessful()) {
            str = ((GetTokenResult) task.getResult()).getToken();
        } else {
            str = null;
        }
        if (str != null) {
            singleSubscriber.onSuccess(str);
            return;
        }
        Exception exception;
        if (task.getException() != null) {
            exception = task.getException();
            Intrinsics.checkNotNull(exception);
        } else {
            exception = new IllegalStateException("Failed to retrieve token, but no detailed exception is available");
        }
        singleSubscriber.onError(exception);
    }

    public static final Single requestCredentials(final FirebaseTokenProvider provider, boolean forceRefresh, final FirebaseUser firebaseUser) {
        Intrinsics.checkNotNull(firebaseUser);
        Single<String> requestToken = provider.requestToken(firebaseUser, forceRefresh);
        final Function1 function1 = obj -> FirebaseTokenProvider.toCredentials(firebaseUser, (String) obj);
        return requestToken.map(obj -> FirebaseTokenProvider.mapCredentials(function1, obj));
    }

    public static final FirebaseAuthCredentials toCredentials(FirebaseUser firebaseUser, String str) {
        return buildCredentials(firebaseUser, str);
    }

    public static final FirebaseAuthCredentials buildCredentials(FirebaseUser firebaseUser, String str) {
        String uid = firebaseUser.getUid();
        Intrinsics.checkNotNullExpressionValue(uid, "getUid(...)");
        Intrinsics.checkNotNull(str);
        return new FirebaseAuthCredentials(uid, str);
    }

    public static final FirebaseAuthCredentials mapCredentials(Function1 function1, Object obj) {
        return (FirebaseAuthCredentials) function1.invoke(obj);
    }

    public static final Single flatMapSingle(Function1 function1, Object obj) {
        return (Single) function1.invoke(obj);
    }
}
