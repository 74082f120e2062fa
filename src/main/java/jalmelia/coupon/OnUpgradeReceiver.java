package jalmelia.coupon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import logging.ErrorLogger;

import jalmelia.coupon.service.SearchSuggestionsService;
import jalmelia.coupon.service.TipOfDayService;

import browser.BrowserLauncher;

/**
 * On each broadcast it restarts services, reseeds the search suggestions and cancels the
 * tip-of-day alarm. The cancel only finds an alarm whose PendingIntent has request code 0 and an
 * intent equal under filterEquals; the extra is not part of that match.
 */
public class OnUpgradeReceiver extends BroadcastReceiver {
    public static final String logTag = OnUpgradeReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        ErrorLogger.logDebug(logTag, "Upgrade detected!");
        BrowserLauncher.restartServices(context.getApplicationContext());

        // Repopulate the search suggestions
        Intent searchSuggestionsServiceIntent = new Intent(context.getApplicationContext(), SearchSuggestionsService.class);
        searchSuggestionsServiceIntent.setAction("action_populate_search_suggestions");
        // From Android O a background startService throws IllegalStateException, so suggestions
        // are repopulated here only on older releases.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            context.startService(searchSuggestionsServiceIntent);
        }

        // Cancel any previously set repeating "Tip of the day" notification alarms
        try {
            // Cancel existing Tip of the day alarm
            // Get ALARM_SERVICE
            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Create Tip of the day service intent
            Intent startTipOfDayServiceIntent = new Intent(context, TipOfDayService.class);
            // Add Tip of the day extra
            startTipOfDayServiceIntent.putExtra("tip_of_day", true);
            // Create Tip of the day service pending intent
            PendingIntent alarmIntent = PendingIntent.getService(context, 0, startTipOfDayServiceIntent, BrowserLauncher.pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT));
            // Cancel the previous alarm
            alarmMgr.cancel(alarmIntent);
        } catch (Exception e) {
            // Any failure while cancelling is only logged, so the receiver still returns normally.
            ErrorLogger.logException(logTag, e);
        }
    }
}
