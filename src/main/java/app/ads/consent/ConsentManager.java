package app.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The user's consent to personalised ads, as a consent management platform records it: the IAB
 * Transparency and Consent Framework (TCF v2) keys in the app's default preferences. The onboarding
 * screen fetches it before it prepares its full-screen ad (WelcomeActivity).
 */
public final class ConsentManager {
    /** 1 when the GDPR applies to this user, 0 when not; absent until a consent platform has run. */
    public static final String KEY_GDPR_APPLIES = "IABTCF_gdprApplies";

    /** One '0'/'1' per TCF purpose; purpose 1 ("store and/or access information on a device") first. */
    public static final String KEY_PURPOSE_CONSENTS = "IABTCF_PurposeConsents";

    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    public final Context context;

    public ConsentManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Reads the recorded consent off the main thread. The task's result tells whether ads may be
     * requested: yes where the GDPR does not apply, else only with consent to purpose 1.
     */
    public Task<Boolean> fetchConsentInfo() {
        return Tasks.call(EXECUTOR, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return canRequestAds(PreferenceManager.getDefaultSharedPreferences(context));
            }
        });
    }

    public static boolean canRequestAds(SharedPreferences prefs) {
        if (prefs.getInt(KEY_GDPR_APPLIES, 0) != 1) {
            return true;
        }
        String purposes = prefs.getString(KEY_PURPOSE_CONSENTS, "");
        return purposes != null && !purposes.isEmpty() && purposes.charAt(0) == '1';
    }
}
