package jalmelia.coupon;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

/** Each link that the app reads opens, from a browser or a mail, the Activity whose code reads it; the sign-in link reaches the open login screen. */
@RunWith(AppTestRunner.class)
public class ManifestLinksTest {
    /** The app's Activities that the link resolves to (a browser answers the web links too). */
    private static List<ActivityInfo> inTheApp(String link) {
        // BROWSABLE and DEFAULT are both added, as a link tapped in a browser or mail carries
        // them, so only intent filters declaring both categories match.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        return pm.queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .addCategory(Intent.CATEGORY_BROWSABLE).addCategory(Intent.CATEGORY_DEFAULT), 0).stream()
                .map(found -> found.activityInfo).filter(a -> a.packageName.equals("jalmelia.coupon")).collect(Collectors.toList());
    }

    /**
     * Fails, with the link as the message, when no app Activity or more than one claims it.
     */
    private static ActivityInfo opens(String link) {
        List<ActivityInfo> found = inTheApp(link);
        assertEquals(link, 1, found.size());
        return found.get(0);
    }

    @Test
    public void eachLinkOpensTheActivityThatReadsIt() {
        assertEquals("jalmelia.coupon.activity.ParseDeeplinkActivity", opens("https://dealkeeper.example/home?campaignId=c7").name);
        assertEquals("jalmelia.coupon.activity.ParseDeeplinkActivity", opens("https://dealkeeper.example/inbox").name);
        for (String link : new String[] {"https://dealkeeper.example/go/301", "http://lists.example/todo/4", "jalmelia://todo/4"}) {
            assertEquals("jalmelia.coupon.activity.NewLayoutActivity", opens(link).name);
        }
        for (String link : new String[] {"https://links.example/?mode=signIn&oobCode=abc", "https://deals-links.example/auth/action?mode=signIn&oobCode=abc"}) {
            ActivityInfo login = opens(link);
            assertEquals("jalmelia.coupon.feature.login.ui.LoginActivity", login.name);
            // singleTask makes the sign-in link reach the login screen that is already open
            // instead of stacking a second one.
            assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, login.launchMode);
        }
        // No filter of the app claims this path on the links host.
        assertEquals(0, inTheApp("https://links.example/s/12").size());
    }
}
