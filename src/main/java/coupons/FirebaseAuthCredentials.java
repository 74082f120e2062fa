package coupons;

import z8.t_2;

public final class FirebaseAuthCredentials {

    public final String uid;

    public final String token;

    public FirebaseAuthCredentials(String uid, String token) {
        t_2.g(uid, "uid");
        t_2.g(token, "token");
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
        if (!t_2.b(uid, firebaseAuthCredentials.uid)) {
            return false;
        }
        if (!t_2.b(token, firebaseAuthCredentials.token)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return (uid.hashCode() * 31) + token.hashCode();
    }

    public String toString() {
        return "FirebaseAuthCredentials(uid=" + uid + ", token=" + token + ")";
    }
}
