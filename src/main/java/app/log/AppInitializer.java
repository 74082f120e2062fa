/*
 * Static startup helpers. Two of them initialize ad SDKs, each inside a catch of Throwable that
 * logs the failure instead of passing it to the caller. One gives the WebView data directory a
 * suffix in the app's main process. One schedules the coupon service through
 * ServiceConstants.HELPER.
 */
package app.log;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.webkit.WebView;

import com.google.android.gms.ads.MobileAds;

import java.util.Iterator;
import java.util.List;

import ads.AdsSdkInitializer;
import jalmelia.coupon.service.ServiceConstants;

public abstract class AppInitializer {
    public static void initMobileAds(Context context) {
        try {
            MobileAds.initialize(context);
        } catch (Throwable error) {
            Logger.logException(error);
        }
    }

    public static void initAdsSdk(Context context) {
        try {
            AdsSdkInitializer.initialize(context.getApplicationContext());
        } catch (Throwable error) {
            Logger.logException(error);
        }
    }

    // Gives the main process its own WebView data directory (API 28+).
    public static void configureWebViewDataSuffix(Context context) {
        List<ActivityManager.RunningAppProcessInfo> processes;
        int myPid;
        // WebView.setDataDirectorySuffix exists only from API 28 (P), so older devices return
        // before any lookup.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        String processName = null;
        ActivityManager manager = (ActivityManager) context.getSystemService("activity");
        if (manager == null) {
            processes = null;
        } else {
            processes = manager.getRunningAppProcesses();
        }
        // Finds this process's name by matching its pid in the running list. With no
        // ActivityManager, an empty list or no match, processName stays null and the equals check
        // below fails, so no suffix is set.
        if (processes != null && !processes.isEmpty()) {
            Iterator<ActivityManager.RunningAppProcessInfo> it = processes.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                ActivityManager.RunningAppProcessInfo process = it.next();
                int i = process.pid;
                myPid = Process.myPid();
                if (i == myPid) {
                    processName = process.processName;
                    break;
                }
            }
            // The default process is named after the package. Any other process of the app, such
            // as a ":name" process, keeps the default WebView directory.
            if (context.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix("coupons_app_main");
            }
        }
    }

    public static void startCouponService(Context context) {
        ServiceConstants.HELPER.schedule(context);
    }
}
