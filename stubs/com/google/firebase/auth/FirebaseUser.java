/*
 * Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which no registry
 * serves: a signed-in user, made by the stand-in FirebaseAuth (anonymous, or with the e-mail it
 * signed in by link, which counts as verified). Its ID token is an unsigned JWT ("alg":"none") whose
 * claims carry the uid (user_id, sub), the e-mail and the sign-in provider, issued at sign-in and
 * again on a forced refresh.
 * Needs com.google.android.gms:play-services-tasks (Task).
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class FirebaseUser {
    private final String uid;
    private final String email;
    private String idToken;

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public boolean isAnonymous() {
        return email == null;
    }

    public String getEmail() {
        return email;
    }

    public boolean isEmailVerified() {
        return email != null;
    }

    public synchronized Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        if (idToken == null || forceRefresh) {
            try {
                long now = System.currentTimeMillis() / 1000;
                JSONObject claims = new JSONObject().put("user_id", uid).put("sub", uid).put("iat", now)
                        .put("exp", now + 3600).put("firebase", new JSONObject()
                                .put("sign_in_provider", email == null ? "anonymous" : "emailLink"));
                if (email != null) {
                    claims.put("email", email).put("email_verified", true);
                }
                idToken = base64Url("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + base64Url(claims.toString()) + ".";
            } catch (JSONException e) {
                return Tasks.forException(e);
            }
        }
        return Tasks.forResult(new GetTokenResult(idToken));
    }

    private static String base64Url(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
