/*
 * Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which no registry
 * serves: a signed-in user. The stand-in FirebaseAuth never has one.
 * Needs com.google.android.gms:play-services-tasks (Task).
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public abstract class FirebaseUser {
    public abstract String getUid();

    public abstract boolean isAnonymous();

    public abstract String getEmail();

    public abstract boolean isEmailVerified();

    public abstract Task<GetTokenResult> getIdToken(boolean forceRefresh);
}
