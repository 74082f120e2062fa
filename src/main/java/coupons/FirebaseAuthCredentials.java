/*
 * Immutable pair of a Firebase user's uid and ID token with value equality, used by the coupon
 * source as the request token and as the source of the decryption key.
 */
package coupons;

import kotlin.jvm.internal.Intrinsics;

public final class FirebaseAuthCredentials {

    public final String uid;

    public final String token;

    public FirebaseAuthCredentials(String uid, String token) {
        Intrinsics.checkNotNullParameter(uid, "uid");
        Intrinsics.checkNotNullParameter(token, "token");
        this.uid = uid;
        this.token = token;
    }

    public final String getToken() {
        return token;
    }

    public final String getUid() {
        return uid;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FirebaseAuthCredentials)) {
            return false;
        }
        FirebaseAuthCredentials firebaseAuthCredentials = (FirebaseAuthCredentials) o;
        if (!Intrinsics.areEqual(uid, firebaseAuthCredentials.uid)) {
            return false;
        }
        if (!Intrinsics.areEqual(token, firebaseAuthCredentials.token)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Combines the two non-null fields with the usual 31 multiplier, so equal uid and token
        // always give the same hash.
        return (uid.hashCode() * 31) + token.hashCode();
    }

    public String toString() {
        // The token appears in full in this string.
        return "FirebaseAuthCredentials(uid=" + uid + ", token=" + token + ")";
    }
}
