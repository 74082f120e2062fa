package app.di3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device id the coupon repository sends: the fingerprint string of the device account's e-mail, none without the accounts permission. */
@RunWith(AppTestRunner.class)
public class DeviceIdTest {

    @Test
    public void deviceIdIsTheAccountEmailsFingerprint() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(AccountManager.get(app)).addAccount(new Account("Ann@Example.org", "com.google"));
        assertNull(new AppModule(app).provideDeviceId());

        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        String id = new AppModule(app).provideDeviceId();

        // seven tagged digests in order: H1/H4 of the lower-case address, H2/H5 of the upper-case one, H3 of the domain
        String[] parts = new String[8];
        int start = 3;
        assertTrue(id, id.startsWith("H1:"));
        for (int i = 2; i <= 7; i++) {
            int next = id.indexOf(",H" + i + ":", start);
            assertTrue(id, next > start);
            parts[i - 1] = id.substring(start, next);
            start = next + 4;
        }
        parts[7] = id.substring(start);
        assertEquals(parts[1], parts[4]);
        assertEquals(parts[2], parts[5]);
        assertNotEquals(parts[1], parts[2]);
        assertNotEquals(parts[1], parts[3]);
    }
}
