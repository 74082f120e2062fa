package jalmelia.coupon.feature.user.settings;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

/**
 * Whether the app can send the user e-mails: it takes a signed-in user with a verified address, the
 * same condition the settings screen requires before it turns e-mail notifications on. Without it,
 * UserSettingsHelper sends the user to sign in instead of switching the e-mails on. The component
 * hands it out as emailSettings().
 */
public final class EmailSettings {

    private final FirebaseAuth firebaseAuth;

    public EmailSettings(FirebaseAuth firebaseAuth) {
        this.firebaseAuth = firebaseAuth;
    }

    public boolean isEnabled() {
        FirebaseUser user = firebaseAuth.getCurrentUser();
        return user != null && user.getEmail() != null && user.isEmailVerified();
    }
}
