/*
 * Posts app notifications, cancels them by id, and provides two string helpers. Both
 * showNotification overloads build a PendingIntent that opens the app and pass it to notify.
 * notify builds a big-text notification with the icon from M2MSvcConfig and the sound named by
 * soundResId, and posts it under the given id.
 */
package com.nortafen.m2m.internal;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import androidx.core.app.NotificationCompat;

import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.util.NotificationHandler;

public class UiUtil {
    /**
     * Read on each notify call to build the android.resource sound URI, so a change affects only
     * later notifications.
     */
    public static int soundResId;

    private UiUtil() {}

    @SuppressLint("InlinedApi")
    public static void showNotification(Context context, int id, String title, String message) throws ClassNotFoundException {
        Context ctx = context.getApplicationContext();
        M2MSvcConfig.instance(context);
        String packageName = ctx.getPackageName();
        PackageManager pm = ctx.getPackageManager();
        Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
        // The launcher activity is loaded by class name so the intent names it explicitly.
        String className = launchIntent.getComponent().getClassName();
        Class clazz = Class.forName(className);
        Intent intent = new Intent(ctx, clazz);
        intent.setPackage(packageName);
        intent.putExtra("id", id);
        intent.putExtra("m2m_entry", true);
        intent.putExtra("message", message);
        intent.putExtra("title", title);
        M2MServiceUtil.prepareIntent(context, intent);
        // The notification id is also the request code, so each id gets its own PendingIntent;
        // repeating an id with FLAG_UPDATE_CURRENT replaces the earlier extras.
        PendingIntent pIntent= PendingIntent.getActivity(ctx, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notify(ctx, id, title, message, pIntent);
    }

    /**
     * Shows the notification of a push; a tap opens the app's launcher screen with the extras that
     * NotificationHandler puts (m2mEntry, and the kind of notification, e.g. "pub_push").
     */
    public static void showNotification(Context context, int id, String title, String message, boolean m2mEntry,
                                        String notificationType) throws ClassNotFoundException {
        Context ctx = context.getApplicationContext();
        notify(ctx, id, title, message,
                new NotificationHandler().createPendingIntent(ctx, id, m2mEntry, message, title, notificationType));
    }

    private static void notify(Context ctx, int id, String title, String message, PendingIntent pIntent) {
        int iconId = M2MSvcConfig.instance(ctx).getNotificationIcon();
        String packageName = ctx.getPackageName();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx)
                .setContentTitle(title).setContentIntent(pIntent)
                .setSmallIcon(iconId).setContentText(message);

        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        Notification n = builder.build();
        // Set after build, so these override the builder's values; assigning flags leaves
        // auto-cancel as the only flag.
        n.sound = Uri.parse("android.resource://" + packageName + "/" + soundResId);
        n.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE;
        n.flags = Notification.FLAG_AUTO_CANCEL;
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting under an id that is already shown replaces that notification.
        manager.notify(id, n);
    }

    public static void cancelNotification(Context ctx, int notifyId) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager =(NotificationManager) ctx.getSystemService(ns);
        mNotificationManager.cancel(notifyId);
    }

    /**
     * Shortens a message longer than 30 characters to its first sentence, including the
     * delimiter. If that sentence is longer than 30 characters, the first 30 characters are
     * used, cut back to the last space.
     * @param message The String to parse
     * @return the shortened message, or an empty String for null
     */
    public static String shortenTitle(String message) {
        if(message != null) {
            if(message.length() > 30) {
                // For example, "Big sale today. Everything is half off this week" gives "Big sale
                // today." with its period, and "Welcome to the grand opening of our new store" is
                // cut to 30 characters and then back to "Welcome to the grand opening".
                String[] sentences = message.split("[,!.]");
                if(sentences[0].length() > 30) {
                    message = message.substring(0, 30);
                    String space = " ";

                    int index = message.lastIndexOf(space);
                    if(index != -1) {
                        message = message.substring(0, index);
                    }
                } else if(message.length() > sentences[0].length()) {
                    message = message.substring(0, sentences[0].length() + 1);
                }
            }
        } else {
            message = "";
        }
        return message;
    }


    /**
     * Drops as many leading characters as m2m_ has, without checking that they match, so
     * "m2m_offer" and "abcdoffer" with "m2m_" both give "offer".
     */
    public static String stripPrefix(String name, String m2m_) {
        if(name == null || m2m_.length() > name.length()) {
            return "";
        }
        String newName = name.substring(m2m_.length(), name.length());
        return newName;
    }

}
