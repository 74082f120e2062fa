/*
 * Each case writes the two consent keys into cleared default preferences, builds a fresh
 * ConsentManager and waits for its fetchConsentInfo result on a worker thread.
 */
package app.ads.consent;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Ads may be requested where the GDPR does not apply, else only with consent to TCF purpose 1. */
@RunWith(AppTestRunner.class)
public class ConsentManagerTest {

    /**
     * A null argument leaves its key absent; commit writes synchronously, so the manager reads
     * these values.
     */
    private static boolean fetch(Integer gdprApplies, String purposes) throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        SharedPreferences.Editor editor = prefs.edit().clear();
        if (gdprApplies != null) editor.putInt(ConsentManager.KEY_GDPR_APPLIES, gdprApplies);
        if (purposes != null) editor.putString(ConsentManager.KEY_PURPOSE_CONSENTS, purposes);
        editor.commit();
        ConsentManager manager = new ConsentManager(RuntimeEnvironment.getApplication());
        // Tasks.await may not run on the main thread.
        return Executors.newSingleThreadExecutor().submit(() -> Tasks.await(manager.fetchConsentInfo())).get();
    }

    @Test
    public void consentDecidesOnlyWhereTheGdprApplies() throws Exception {
        // A missing GDPR key counts as not applying. With the GDPR on, the first character of the
        // purposes string is purpose 1, so 1011 allows, while 0111 or a missing string refuses.
        assertEquals(true, fetch(null, null));
        assertEquals(true, fetch(0, "0"));
        assertEquals(true, fetch(1, "1011"));
        assertEquals(false, fetch(1, "0111"));
        assertEquals(false, fetch(1, null));
    }
}
