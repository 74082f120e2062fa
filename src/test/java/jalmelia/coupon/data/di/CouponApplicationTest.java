package jalmelia.coupon.data.di;

import static org.junit.Assert.assertTrue;

import com.facebook.FacebookSdk;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Application's background start-up step runs to its end: an exception there would end the process. */
@RunWith(AppTestRunner.class)
public class CouponApplicationTest {

    @Test
    public void backgroundStartUpInitialisesTheSdks() {
        CouponApplication app = (CouponApplication) RuntimeEnvironment.getApplication();
        new CouponApplication.SdkStartupTask(app, new TwitterAuthConfig("key", "secret")).run();
        assertTrue(FacebookSdk.isInitialized());
    }
}
