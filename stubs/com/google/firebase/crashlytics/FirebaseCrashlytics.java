/*
 * Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which no registry
 * serves. Plain stand-in: reported exceptions are recorded nowhere.
 */
package com.google.firebase.crashlytics;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /** Records nothing: there is no crash reporting backend. */
    public void recordException(Throwable throwable) {
        if (throwable == null) {
            throw new NullPointerException("throwable");
        }
    }
}
