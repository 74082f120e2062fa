/*
 * Posts a campaign as a notification and sends what the user did with a campaign as an event.
 * showCampaign makes sure the channel exists, builds a tap intent to NotificationService carrying
 * the campaign and beacon, and notifies under an id derived from the campaign id.
 * sendCampaignEvent builds a campaign payload from the stored common payload and queues it through
 * AppUtils.sendEvent.
 */
package com.dratelin.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dratelin.data.AppPrefs;
import com.dratelin.model.beacon.BeaconInfo;
import com.dratelin.model.campaign.Info;
import com.dratelin.model.commonpayload.Event;
import com.dratelin.services.NotificationService;

/**
 * Shows a campaign as a notification (a tap goes to NotificationService with the campaign and the
 * beacon), and reports what the user did with a campaign as an event.
 */
public final class CampaignNotifier {

    static final String CHANNEL_ID = "com.dratelin.campaigns";

    private CampaignNotifier() {
    }

    public static void showCampaign(Context context, Info.Campaign campaign, BeaconInfo beacon) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O, and creating one with an existing id does not add a
        // second, so this can run on every show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Offers nearby", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent tap = new Intent(context, NotificationService.class);
        tap.putExtra("com.dratelin.camapaign", campaign);
        tap.putExtra("com.dratelin.beacon", beacon);
        // The hash of the campaign id is both the request code and the notification id, so showing
        // the same campaign again replaces its notification and, through FLAG_UPDATE_CURRENT, its
        // extras; a null id falls back to 0.
        int id = campaign.getId() == null ? 0 : campaign.getId().hashCode();
        PendingIntent content = PendingIntent.getService(context, id, tap,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // An app that declares no icon (0) gets a platform icon instead.
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon
                : android.R.drawable.ic_dialog_info;
        Info.MNNotification text = campaign.getNotification();
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(text == null ? null : text.getTitle())
                .setContentText(text == null ? null : text.getMessage())
                .setContentIntent(content)
                .setAutoCancel(true)
                .build();
        manager.notify(id, notification);
    }

    public static void sendCampaignEvent(Context context, Event.CodeType eventType, Info.Campaign campaign,
            BeaconInfo beacon) {
        AppUtils.sendEvent(context, eventType, PayloadFactory.createCampaignPayload(
                AppPrefs.getCommonPayload(context), eventType, campaign.getId(), beacon));
    }
}
