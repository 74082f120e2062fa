package jalmelia.coupon;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logging.ErrorLogger;

import jalmelia.coupon.model.Event;

import browser.BrowserLauncher;

import app.settings2.AppPreferences;

import app.analytics3.Analytics;

import jalmelia.coupon.data.task.job.WidgetUpdateTask;

/**
 * Home-screen widget whose text comes from the "widget_content" preference. Each refresh may also
 * post a reminder notification.
 */
public class WordWidget extends AppWidgetProvider {

    /**
     * Constructs a RemoteViews object for the widget using the given String as
     * the Word of the Day. if the String does not describe a valid Word of the
     * Day, returns null.
     */
    public final RemoteViews buildRemoteViews(Context context, String wikiMarkup) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String city = prefs.getString("city", "");
        // An empty city leaves the header as just the app name; "Paris" gives "<app name> -
        // Paris".
        city = !city.isEmpty() ? " - " + city : city;
        // Pull out the first substring: the Word of the Day, in the form "word|type|definition"
        String regex = "(?s)\\{\\{wotd\\|(.+?)\\|(.+?)\\|([^#\u0414\\|]+).*?\\}\\}";
        // Matches the first {{wotd|...}} block, even across newlines. For example,
        // "{{wotd|apple|noun|a fruit#1}}" gives word "apple", type "noun" and definition "a
        // fruit". Group 3 stops at '#', '|' or the other excluded character.
        Matcher matcher = Pattern.compile(regex).matcher(wikiMarkup);

        if (matcher.find()) {
            // Build a widget update to show the current Word of the Day
            RemoteViews updateViews = new RemoteViews(
                    context.getPackageName(),
                    R.layout.widget_word);
            String word = matcher.group(1);
            updateViews.setTextViewText(R.id.jalmelia,
                    context.getString(R.string.app_name) + city);

            updateViews.setTextViewText(R.id.word_title, word);
            updateViews.setTextViewText(R.id.word_type,
                    matcher.group(2));
            updateViews.setTextViewText(R.id.definition,
                    matcher.group(3).trim());

            // When user clicks on widget, launch the app
            Intent defineIntent = new Intent(context, LoaderActivity.class);
            defineIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            defineIntent.putExtra("extra_request_new_task", true);
            // FLAG_CANCEL_CURRENT cancels any existing PendingIntent with request code 0 for an
            // equal intent before this one is made. Extras and flags do not count toward that
            // equality.
            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                    0 /* no requestCode */, defineIntent, BrowserLauncher.pendingIntentFlags(PendingIntent.FLAG_CANCEL_CURRENT));
            updateViews.setOnClickPendingIntent(R.id.widget, pendingIntent);

            return updateViews;
        }
        // When nothing matches this returns null, which updateWidget takes as "leave the widget
        // unchanged".
        return null;
    }

    /**
     * Extracts the widget content from the SharedPreferences
     * Returns null if no content found.
     */
    public final String getWidgetContent(SharedPreferences prefs) {
        // Returns null when the key was never written.
        return prefs.getString("widget_content",null);
    }

    /**
     * Posts a reminder that opens LoaderActivity, then logs an analytics event.
     */
    public final void showWidgetNotification(Context context) {
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "widget_reminder";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    context.getString(R.string.widget_word_content_title),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context.getApplicationContext(), channelId);
        mBuilder.setSmallIcon(R.drawable.ic_stat_pricetag);
        mBuilder.setTicker(context.getString(R.string.widget_word_ticker));
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setAutoCancel(true);
        String title = "";
        title += context.getString(R.string.widget_word_content_title);
        String message = context.getString(R.string.widget_word_content_text);
        Intent resultIntent = new Intent(context, LoaderActivity.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        resultIntent.putExtra("extra_request_new_task", true);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context,
                0 /* no requestCode */, resultIntent, BrowserLauncher.pendingIntentFlags(PendingIntent.FLAG_CANCEL_CURRENT));

        mBuilder.setContentTitle(title);
        mBuilder.setContentText(message);
        mBuilder.setContentIntent(resultPendingIntent);
        AppPreferences prefs = AppPreferences.getInstance(context);
        // Without sound, DEFAULT_SOUND is left out. The notification id is always 0, so a new
        // notice replaces an earlier one.
        if (prefs.hasNotificationSound()) {
            // All defaults
            mBuilder.setDefaults(Notification.DEFAULT_ALL);
        } else {
            // Vibration and lights only
            mBuilder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        }

        // Gets an instance of the NotificationManager service
        mNotificationManager.notify( /*id is the notification id*/
                0, mBuilder.build()/*notification object*/
        );
        Event event = new Event.Builder("This_Week_Inside_Notification").build();
        Analytics.getInstance().logEvent(event);
    }

    /**
     * lastOpened must be a decimal millisecond string, or parseLong throws NumberFormatException.
     * The threshold is 4 * 24 * 3600 * 1000 = 345,600,000 ms, which fits in an int. The default of
     * zero never notifies.
     */
    public final void notifyIfStale(String lastOpened, Context context) {
        // If over 4 days
        if ((System.currentTimeMillis() - Long.parseLong(lastOpened) > 4 * 24 * 3600 * 1000) &&
                Long.parseLong(lastOpened) > 0) {
            // Saving first restarts the 4-day window, so later refreshes do not repeat the notice
            // until the window elapses again.
            saveLastOpened(context);
            // Notify the user...
            showWidgetNotification(context);
        }
    }

    public final void saveLastOpened(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        // Stored as a string because notifyIfStale reads it back with getString and parses it.
        String time = String.valueOf(System.currentTimeMillis());
        prefsEditor.putString("lastopened", time);
        prefsEditor.apply();
    }

    public final void refreshWidget(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        String content;
        Time now = new Time();
        now.setToNow();
        String lastOpened = prefs.getString("lastopened", "0");
        // The staleness check runs even when there is no content to show.
        notifyIfStale(lastOpened, context);
        content = getWidgetContent(prefs);

        String logTag = WordWidget.class.getSimpleName();
        ErrorLogger.logDebug(logTag, "content is empty ? "+(content == null ||content.length() == 0));

        // Null or empty content leaves the widget as it was.
        if (content != null && !content.isEmpty()) {
            updateWidget(content, context);
        }
    }

    public final void updateWidget(String content, Context context) {
        // Build widget update for today
        RemoteViews updateViews = buildRemoteViews(context, content);
        if (updateViews == null) return;

        // Push update for this widget to the home screen
        ComponentName thisWidget = new ComponentName(context, WordWidget.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // The update goes to every instance of this provider, not to individual ids.
        manager.updateAppWidget(thisWidget, updateViews);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
        // Refresh the widget content
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // appWidgetIds are not used; refreshWidget updates all instances together.
        refreshWidget(context);
        // The hourly task that fetches the widget's text (kept if already scheduled).
        WidgetUpdateTask.Companion.enqueuePeriodicUpdate(context);
    }
}
