/*
 * Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which no registry
 * serves: the result of a sign-in (the stand-in never produces one).
 */
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
