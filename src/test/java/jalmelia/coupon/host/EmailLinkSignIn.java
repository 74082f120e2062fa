/*
 * Sends a sign-in link for the email, reads the code issued for that address out of FirebaseAuth's
 * private issuedCodes map by reflection, and signs in with a link carrying it as oobCode. It then
 * blocks until the profile header's profile manager reports a profile for the same email, so the
 * caller returns only once sign-in has reached the profile.
 */
package jalmelia.coupon.host;

import android.content.Context;

import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.FirebaseAuth;

import java.lang.reflect.Field;
import java.util.Map;

import app.di.AppComponent;
import jalmelia.coupon.activity.ScreenWait;
import jalmelia.coupon.feature.user.profile.model.UserProfile;

/** Signs a member in with the link of the sign-in mail (the code the mail would carry) and waits for the profile. */
public final class EmailLinkSignIn {
    private EmailLinkSignIn() {
    }

    @SuppressWarnings("unchecked")
    public static void signIn(Context context, String email) throws Exception {
        FirebaseAuth auth = AppComponent.from(context).getFirebaseAuth();
        auth.sendSignInLinkToEmail(email, ActionCodeSettings.newBuilder().setUrl("https://links.example/signin").setHandleCodeInApp(true).build());
        Field issued = FirebaseAuth.class.getDeclaredField("issuedCodes");
        issued.setAccessible(true);
        String code = null;
        // Every entry is scanned and the last one mapped to this email wins.
        for (Map.Entry<String, String> e : ((Map<String, String>) issued.get(auth)).entrySet()) {
            if (e.getValue().equals(email)) code = e.getKey();
        }
        auth.signInWithEmailLink(email, "https://links.example/?mode=signIn&oobCode=" + code);
        // The profile may be null until sign-in completes, so it is null-checked before its email
        // is compared.
        ScreenWait.until(() -> {
            UserProfile profile = AppComponent.from(context).getProfileHeaderController().profileManager.currentProfile();
            return profile != null && profile.getEmail().equals(email);
        });
    }
}
