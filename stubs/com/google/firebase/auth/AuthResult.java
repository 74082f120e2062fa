/*
 * Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which no registry
 * serves: the result of a sign-in, the user signed in.
 */
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
