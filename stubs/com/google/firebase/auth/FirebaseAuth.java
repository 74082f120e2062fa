/*
 * Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which no registry
 * serves. Plain stand-in with no sign-in server: it keeps the signed-in user in memory for the
 * process. signInAnonymously gives a new anonymous user with a random uid (or the anonymous user
 * already signed in); sendSignInLinkToEmail issues a one-time sign-in code for the e-mail and, as an
 * auth emulator does, prints the link that the mail would carry instead of sending it;
 * signInWithEmailLink signs in that e-mail's user only with a link carrying a code issued for it;
 * signOut clears the user. Auth-state listeners are told once when added and on each sign-in
 * and sign-out, on the main thread, until they are removed. Each user's ID token is an unsigned JWT of its uid, e-mail and
 * sign-in provider (see FirebaseUser).
 * Needs com.google.android.gms:play-services-tasks (Task, Tasks).
 */
package com.google.firebase.auth;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class FirebaseAuth {
    private static FirebaseAuth instance;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Sign-in codes issued by sendSignInLinkToEmail and not yet used: code -> e-mail. */
    private final Map<String, String> issuedCodes = new ConcurrentHashMap<>();
    private volatile FirebaseUser currentUser;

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
        return currentUser;
    }

    public void addAuthStateListener(final AuthStateListener listener) {
        listeners.add(listener);
        mainHandler.post(() -> listener.onAuthStateChanged(this));
    }

    public void removeAuthStateListener(final AuthStateListener listener) {
        listeners.remove(listener);
    }

    public void signOut() {
        currentUser = null;
        notifyListeners();
    }

    /** The anonymous user already signed in, else a new one (which replaces any other user). */
    public synchronized Task<AuthResult> signInAnonymously() {
        FirebaseUser user = currentUser;
        if (user == null || !user.isAnonymous()) {
            user = signIn(new FirebaseUser(randomString(28), null));
        }
        final FirebaseUser result = user;
        return Tasks.forResult(() -> result);
    }

    /** True for a sign-in link: one whose query (or nested "link") has mode=signIn and an oobCode. */
    public boolean isSignInWithEmailLink(String link) {
        return oobCode(link) != null;
    }

    public Task<AuthResult> signInWithEmailLink(String email, String link) {
        if (email == null || email.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        String code = oobCode(link);
        if (code == null) {
            return Tasks.forException(new IllegalArgumentException("Given link is not a valid email link. Please use FirebaseAuth#isSignInWithEmailLink(String) to determine this before calling this function"));
        }
        String issuedFor = issuedCodes.get(code);
        if (issuedFor == null || !issuedFor.equalsIgnoreCase(email) || !issuedCodes.remove(code, issuedFor)) {
            return Tasks.forException(new IllegalStateException("The action code is invalid. This can happen if the code is malformed, expired, or has already been used."));
        }
        final FirebaseUser user = signIn(new FirebaseUser(randomString(28), issuedFor));
        return Tasks.forResult(() -> user);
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
        String code = randomString(40);
        issuedCodes.put(code, email);
        System.out.println("firebase-auth stand-in: sign-in link for " + email + ": " + settings.signInLink(code));
        return Tasks.forResult(null);
    }

    private FirebaseUser signIn(FirebaseUser user) {
        currentUser = user;
        notifyListeners();
        return user;
    }

    private void notifyListeners() {
        for (final AuthStateListener listener : listeners) {
            mainHandler.post(() -> listener.onAuthStateChanged(this));
        }
    }

    /** The oobCode of a sign-in link (mode=signIn), looked for in its query and its nested "link". */
    private static String oobCode(String link) {
        if (link == null || link.isEmpty()) {
            return null;
        }
        Uri uri = Uri.parse(link);
        if ("signIn".equals(uri.getQueryParameter("mode")) && uri.getQueryParameter("oobCode") != null) {
            return uri.getQueryParameter("oobCode");
        }
        String nested = uri.getQueryParameter("link");
        return nested != null && !nested.equals(link) ? oobCode(nested) : null;
    }

    static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(ALPHABET.charAt(RANDOM.nextInt(ALPHABET.length())));
        }
        return sb.toString();
    }
}
