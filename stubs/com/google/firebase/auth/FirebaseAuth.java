/*
 * Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which no registry
 * serves. Plain stand-in: there is never a signed-in user, and every sign-in attempt (anonymous or
 * by e-mail link) and every link request fails through the returned Task. Auth-state listeners get
 * the current (signed-out) state once when added, and again on signOut, on the main thread.
 * Needs com.google.android.gms:play-services-tasks (Task, Tasks).
 */
package com.google.firebase.auth;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class FirebaseAuth {
    private static FirebaseAuth instance;

    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth() {
            };
        }
        return instance;
    }

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    public FirebaseUser getCurrentUser() {
        return null;
    }

    public void addAuthStateListener(final AuthStateListener listener) {
        listeners.add(listener);
        mainHandler.post(() -> listener.onAuthStateChanged(this));
    }

    public void signOut() {
        for (final AuthStateListener listener : listeners) {
            mainHandler.post(() -> listener.onAuthStateChanged(this));
        }
    }

    public Task<AuthResult> signInAnonymously() {
        return Tasks.forException(unavailable("signInAnonymously"));
    }

    /** True for a sign-in link: one whose query (or nested "link") has mode=signIn and an oobCode. */
    public boolean isSignInWithEmailLink(String link) {
        if (link == null || link.isEmpty()) {
            return false;
        }
        Uri uri = Uri.parse(link);
        if ("signIn".equals(uri.getQueryParameter("mode")) && uri.getQueryParameter("oobCode") != null) {
            return true;
        }
        String nested = uri.getQueryParameter("link");
        if (nested != null && !nested.equals(link)) {
            return isSignInWithEmailLink(nested);
        }
        return false;
    }

    public Task<AuthResult> signInWithEmailLink(String email, String link) {
        if (email == null || email.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        if (!isSignInWithEmailLink(link)) {
            return Tasks.forException(new IllegalArgumentException("Given link is not a valid email link. Please use FirebaseAuth#isSignInWithEmailLink(String) to determine this before calling this function"));
        }
        return Tasks.forException(unavailable("signInWithEmailLink"));
    }

    public Task<Void> sendSignInLinkToEmail(String email, ActionCodeSettings settings) {
        if (email == null || email.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        if (settings == null) {
            throw new NullPointerException("settings");
        }
        if (!settings.canHandleCodeInApp()) {
            throw new IllegalArgumentException("You must set canHandleCodeInApp in your ActionCodeSettings to true for Email-Link Sign-in.");
        }
        return Tasks.forException(unavailable("sendSignInLinkToEmail"));
    }

    private static Exception unavailable(String what) {
        return new IllegalStateException("Firebase Auth stand-in: no sign-in service, " + what + " fails");
    }
}
