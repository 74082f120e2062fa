/*
 * Host stand-in for the web browser that a device has installed: the package manager of each install
 * (each Application) holds a browser app whose activity answers http and https VIEW links, as a
 * browser declares it. A test may take it off (setInstalled) for a device without one.
 */
package jalmelia.coupon.host;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowPackageManager;

@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class ShadowBrowserPackageManager extends ShadowApplicationPackageManager {
    private static final ComponentName BROWSER = new ComponentName("com.example.browser", "com.example.browser.BrowserActivity");
    /** The install (the Application) whose package manager holds the browser. */
    private static Object install;

    @Override
    @Implementation
    protected List<ResolveInfo> queryIntentActivities(Intent intent, int flags) {
        if (install != RuntimeEnvironment.getApplication()) {
            setInstalled(true);
        }
        return super.queryIntentActivities(intent, flags);
    }

    /** Puts the browser on this install's device, or takes it off (a device without one). */
    public static void setInstalled(boolean installed) {
        install = RuntimeEnvironment.getApplication();
        ShadowPackageManager packages = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.removePackage(BROWSER.getPackageName());
        if (installed) {
            PackageInfo browser = new PackageInfo();
            browser.packageName = BROWSER.getPackageName();
            browser.applicationInfo = new ApplicationInfo();
            browser.applicationInfo.packageName = browser.packageName;
            packages.installPackage(browser);
            IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
            links.addCategory(Intent.CATEGORY_DEFAULT);
            links.addCategory(Intent.CATEGORY_BROWSABLE);
            links.addDataScheme("http");
            links.addDataScheme("https");
            packages.addActivityIfNotPresent(BROWSER);
            packages.addIntentFilterForActivity(BROWSER, links);
        }
    }
}
