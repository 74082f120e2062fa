/*
 * Receives Firebase push messages, turns those with a JSON "default" payload into system
 * notifications, and keeps the app's notification channels and push token in sync. onCreate
 * injects the dependencies. onMessageReceived passes each message to handleRemoteMessage, which
 * parses it and hands it to handleAmazonNotification. That method checks the settings and favorite
 * stores, posts the notification, then re-posts it with a picture when one loads. The public
 * static channel helpers need no service instance: setupNotificationChannels removes legacy ids
 * before creating the current channels, and the free-stuff channel id is kept in AppPreferences.
 * onNewToken saves the token and sends it to the backend, and clears it again if the send fails.
 */
package jalmelia.coupon.service.firebase;

import image.ImageLoader;

import app.backend.PasswordResetApi;

import app.keywords.AppUtils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;

import app.coupons.storage.CouponStore;

import app.log.Logger;
import app.log.BlockedMerchantChecker;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.inject.Inject;

import app.di.AppComponentProvider;

import kotlin.collections.SetsKt;

import app.analytics3.Analytics;

import app.keywords.PromoKeywords;

import app.settings2.AppPreferences;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import jalmelia.coupon.LoaderActivity;
import jalmelia.coupon.R;
import jalmelia.coupon.model.AmazonNotification;
import jalmelia.coupon.model.Event;

@Instrumented
public class MessagingService extends FirebaseMessagingService {
    /**
     * Channel ids that deleteLegacyChannels removes on Android O and later; none of them is
     * created anywhere in this class.
     */
    public static final Set<String> legacyChannelIds = SetsKt.setOf(
            "jalmelia.notifications.coupons.daily",
            "jalmelia.notifications.coupons.hourly",
            "jalmelia.notifications.firebase",
            "jalmelia.notifications.free_stuff",
            "jalmelia.notifications.free_stuff_v2",
            "jalmelia.notifications.free_stuff_v3",
            "jalmelia.notifications.firebase_v2"
    );

    /**
     * Filled by the inject call in onCreate only when the application is an AppComponentProvider;
     * otherwise they stay null, which the null checks below guard against.
     */
    @Inject public PasswordResetApi repository;
    @Inject public Gson gson;
    @Inject public NotificationManager notificationManager;
    @Inject public AppPreferences preferences;
    @Inject public BlockedMerchantChecker storeMap;
    @Inject public ImageLoader imageLoader;
    @Inject public Analytics analytics;

    /**
     * The context's application must be an AppComponentProvider, since the free-stuff settings are
     * read through its component. Legacy channels are deleted before the current ones are created.
     * Creating a channel whose id already exists updates only its name and description.
     */
    public static void setupNotificationChannels(Context context, NotificationManager notificationManager) {
        deleteLegacyChannels(notificationManager);
        createAmazonChannel(context, notificationManager);
        // Sound and vibration are both on, so this channel gets IMPORTANCE_HIGH and the default
        // notification sound.
        createChannel(false, false, "jalmelia.notifications.firebase_v3", context.getString(R.string.notification_channel_name_common), notificationManager);
        createChannel(true, false, "jalmelia.notifications.price_monitor", context.getString(R.string.notification_channel_name_price_monitor), notificationManager);
        createChannel(true, false, "jalmelia.notifications.car_locator", context.getString(R.string.notification_channel_name_vin), notificationManager);
        createChannel(true, false, "jalmelia.notifications.survey", context.getString(R.string.notification_channel_name_survey), notificationManager);
        // Sound and vibration are both off, giving IMPORTANCE_DEFAULT and no sound.
        createChannel(true, true, "jalmelia.notifications.content_common", context.getString(R.string.notification_channel_name_content_common), notificationManager);
        AppPreferences appPreferences = ((AppComponentProvider) context.getApplicationContext()).getAppComponent().getAppPreferences();
        String id = appPreferences.getAlvoVelNotificationLastChannelId();
        // The free-stuff channel is created only while no id is stored. After that, only
        // createAlvoVelChannel replaces it.
        if (id == null) {
            createAlvoVelChannel(appPreferences.isAlvoVelNotificationSoundEnabled(), appPreferences.isAlvoVelNotificationVibrateEnabled(), appPreferences.getAlvoVelNotificationSoundRingtone(), context);
        }
    }

    /**
     * A null id is skipped, which is the case before the first free-stuff channel has been
     * created.
     */
    public static void deleteChannel(String channelId, NotificationManager notificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && channelId != null) {
            notificationManager.deleteNotificationChannel(channelId);
        }
    }

    /**
     * The suffix is a signed long from a generator seeded with the current time, so it may start
     * with a minus sign, and two calls in the same millisecond give the same id.
     */
    public static String createUniqueChannelId(String prefix) {
        final Random random = new Random(System.currentTimeMillis());
        return prefix + "_" + random.nextLong();
    }

    /**
     * Success callback of the token push in onNewToken; it only logs.
     */
    public static void onAmazonTokenUpdated() {
        Logger.debug("MessagingService", "Token has been updated in amazon");
    }

    /**
     * Replaces the free-stuff channel: the stored old id is deleted, a new id is generated and
     * saved, then the channel is created with the given ringtone. The flags mean enabled, so they
     * are negated into the disable flags. For example, sound=true and vibration=false give an
     * IMPORTANCE_HIGH channel with the ringtone and no vibration. Below Android O nothing happens
     * and the stored id is left unchanged.
     */
    public static void createAlvoVelChannel(boolean sound, boolean vibration, Uri ringtone, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = ((AppComponentProvider) context.getApplicationContext()).getAppComponent().getNotificationManager();
            AppPreferences appPreferences = ((AppComponentProvider) context.getApplicationContext()).getAppComponent().getAppPreferences();
            deleteChannel(appPreferences.getAlvoVelNotificationLastChannelId(), notificationManager);

            // A fresh channel id is needed because channel sound settings cannot be changed after creation
            String channelAlvoVel = createUniqueChannelId("jalmelia.notifications.free_stuff_v4");
            Logger.debug("MessagingService", "Create a new channel ID for free stuff: " + channelAlvoVel);
            // Stored so that the next call can delete this channel and setupNotificationChannels
            // stops creating one.
            appPreferences.setAlvoVelNotificationLastChannelId(channelAlvoVel);
            createConfiguredChannel(!sound, !vibration, channelAlvoVel, context.getString(R.string.notification_channel_name_free_stuff_v4), ringtone, notificationManager);
        }
    }

    public static void deleteLegacyChannels(NotificationManager notificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            for (final String id : legacyChannelIds) {
                notificationManager.deleteNotificationChannel(id);
            }
        }
    }

    public static void createAmazonChannel(Context context, NotificationManager notificationManager) {
        createChannel(true, false, "jalmelia.notifications.amazon", context.getString(R.string.notification_channel_name_amazon), notificationManager);
    }

    /**
     * Passes no sound, so any channel made here with sound enabled uses the default notification
     * ringtone.
     */
    public static void createChannel(boolean disableSound, boolean disableVibration, String id, String channelName, NotificationManager notificationManager) {
        createConfiguredChannel(disableSound, disableVibration, id, channelName, null, notificationManager);
    }

    /**
     * Importance follows only the sound flag: silent channels get IMPORTANCE_DEFAULT and sounding
     * ones get IMPORTANCE_HIGH, while lights are on in red for every channel. A null soundUri
     * falls back to the default notification ringtone.
     */
    public static void createConfiguredChannel(boolean disableSound, boolean disableVibration, String id, String channelName, Uri soundUri, NotificationManager notificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = disableSound
                    ? NotificationManager.IMPORTANCE_DEFAULT
                    : NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(id, channelName, importance);
            notificationChannel.setDescription(channelName);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(!disableVibration);
            if (disableSound) {
                notificationChannel.setSound(null, null);
            } else {
                notificationChannel.setSound(soundUri == null ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) : soundUri, null);
            }
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Daily notifications need daily notifications enabled. Hourly ones need hourly favorites
     * enabled and a store that isFavoriteStore accepts. Each skip logs its own analytics event,
     * and without a NotificationManager nothing happens at all.
     */
    public final void handleAmazonNotification(AmazonNotification notification) {
        if (notificationManager == null) {
            return;
        }
        // Entered for daily notifications, and for hourly ones when hourly favorites are on. A
        // null preferences object, or hourly favorites being off, falls through to the
        // hourly-disabled log at the end.
        if (preferences != null && (!notification.isHourly() || preferences.isHourlyFavoriteNotificationsEnabled())) {
            if (!notification.isHourly() && (!preferences.isDailyNotificationEnabled())) {
                Logger.debug("MessagingService", "Received notification of daily type, which is disabled in settings. Skipping...");
                analytics.logEvent(Event.of("amazon_notification_daily_skip_disabled"));
                return;
            }

            if (notification.isHourly()) {
                if (!isFavoriteStore(notification.getStore())) {
                    Logger.debug("MessagingService", "Received notification is of hourly type, but message doesn't contain any favorite. Skipping...");
                    analytics.logEvent(Event.of("amazon_notification_hourly_skip_not_fav"));
                    return;
                }
            }

            // Makes sure the channel exists before posting, since the builder below targets it by
            // id.
            MessagingService.createAmazonChannel(this, notificationManager);

            Intent intent = new Intent(this, LoaderActivity.class);
            // A unique action keeps each PendingIntent distinct, because intents that differ only
            // in extras match the same PendingIntent and the request code 200 is fixed.
            intent.setAction(Long.toString(System.currentTimeMillis()));
            intent.putExtra("extra_request_new_task", true);
            PendingIntent launchIntent = PendingIntent.getActivity(this, 200, intent, AppUtils.immutableFlag(PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT));
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "jalmelia.notifications.amazon")
                    .setContentTitle(notification.getTitle())
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(notification.getMessage())
                    )
                    .setAutoCancel(true)
                    .setContentIntent(launchIntent)
                    .setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.doorbell_2))
                    .setSmallIcon(R.drawable.ic_notification_2);
            // On Android O and later the silent amazon channel decides the sound, so the custom
            // sound and these defaults take effect only on older versions. Lights stay on in every
            // branch. Sound and vibration defaults are added only when the payload asks for sound
            // and the user's sound setting allows it, or when preferences is null.
            if (notification.getSound()) {
                if (preferences == null || preferences.hasNotificationSound()) {
                    // Hourly notifications use all defaults except vibration
                    builder.setDefaults(Notification.DEFAULT_ALL & ~(notification.isHourly() ? Notification.DEFAULT_VIBRATE : 0));
                } else {
                    builder.setDefaults(Notification.DEFAULT_LIGHTS);
                }
            } else {
                builder.setDefaults(Notification.DEFAULT_LIGHTS);
            }
            // Ids run from 0 to 999, so a repeated id replaces an earlier notification still
            // shown. The same id is reused later to swap in the picture.
            final int notificationId = new Random().nextInt(1000);
            notificationManager.notify(notificationId, builder.build());
            // Posting does not report whether the user can see the notification, so these checks
            // choose which outcome event is logged. The paused check needs Android Q.
            if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                analytics.logEvent(Event.of("amazon_notification_go_failed_disabled"));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && notificationManager.areNotificationsPaused()) {
                analytics.logEvent(Event.of("amazon_notification_go_failed_paused"));
            } else {
                analytics.logEvent(Event.of("amazon_notification_go_off"));
            }

            // Runs after the text notification is already posted, so when no image loads the text
            // version stays.
            showNotificationImage(notificationId, notification.getImage(), notification.getMessage(), builder);
            return;
        }

        Logger.debug("MessagingService", "Received notification of hourly type, which is disabled in settings. Skipping...");
        analytics.logEvent(Event.of("amazon_notification_hourly_skip_disabled"));
    }

    /**
     * Returns true only when the data map has a "default" entry that Gson parses into a non-null
     * AmazonNotification. Parse errors are logged and reported, not thrown. The received event is
     * logged after handleAmazonNotification, so it is counted even when settings then skip the
     * notification.
     */
    public final boolean handleRemoteMessage(RemoteMessage message) {
        if (gson != null && message != null) {
            if (!message.getData().containsKey("default")) {
                return false;
            }
            final String data = message.getData().get("default");
            AmazonNotification notification = null;
            try {
                notification = gson.fromJson(data, AmazonNotification.class);
            } catch (Throwable t) {
                Logger.logException(t);
                analytics.logEvent(Event.of("amazon_notification_fail_to_parse"));
            }
            if (notification != null) {
                Logger.debug("MessagingService", "Parsed a new notification: " + notification);
                handleAmazonNotification(notification);
                analytics.logEvent(Event.of(notification.isHourly() ? "amazon_notification_received_hourly" : "amazon_notification_received_daily"));
                return true;
            }
        }
        return false;
    }

    /**
     * Re-posts under the same notificationId, replacing the text notification with a big-picture
     * one that uses the message as its summary. An empty url, a missing loader or a null bitmap
     * leaves the first notification as it was.
     */
    public final void showNotificationImage(final int notificationId, String url, String message, NotificationCompat.Builder builder) {
        if (url == null || url.isEmpty()) {
            return;
        }
        if (imageLoader == null) {
            return;
        }
        final Bitmap bitmap = imageLoader.loadBitmap(url);
        if (bitmap != null) {
            // Re-post the same notification with the picture attached
            builder.setStyle(new NotificationCompat.BigPictureStyle()
                    .bigPicture(bitmap)
                    .setSummaryText(message));
            if (notificationManager != null) {
                notificationManager.notify(notificationId, builder.build());
            }
        }
    }

    /**
     * Matches the store against the promo keywords and both merchant maps, trying the name
     * lowercased with the device locale and also with spaces removed. For "Best Buy" the tried
     * keys are "best buy" and "bestbuy". The keyword comparison ignores case, but the map lookups
     * are exact, so map keys must already be lowercase to match.
     */
    public final boolean isFavoriteStore(String store) {
        if (storeMap == null || store == null) {
            return false;
        }
        final Map<String, ?> allMerchants = storeMap.getAllMerchants();
        final Map<String, ?> mandatoryMerchants = CouponStore.getMandatoryMerchants(getApplicationContext(), true);
        String storeNormalized = store.toLowerCase(Locale.getDefault());
        String storeNormalizedWithoutWhitespaces = storeNormalized.replace(" ", "");
        for (String promoStore : PromoKeywords.keywords) {
            if (storeNormalized.equalsIgnoreCase(promoStore)) {
                return true;
            }
        }
        if (allMerchants.containsKey(storeNormalized)
                || mandatoryMerchants.containsKey(storeNormalized)
                || allMerchants.containsKey(storeNormalizedWithoutWhitespaces)
                || mandatoryMerchants.containsKey(storeNormalizedWithoutWhitespaces)) {
            return true;
        }
        return false;
    }

    /**
     * Error callback of the token push. Clearing the saved token lets the equality check in
     * onNewToken pass next time, so the same token is sent again.
     */
    public final void onTokenUpdateFailed(Throwable error) {
        Logger.logException(error);
        if (preferences != null) {
            preferences.setFcmToken(null);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug("SERVICE", "STARTED");

        // Without an AppComponentProvider application nothing is injected, and every injected
        // field stays null.
        if (getApplication() instanceof AppComponentProvider) {
            ((AppComponentProvider) getApplication()).getAppComponent().inject(this);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        Logger.debug("MessagingService", "onMessageReceived: " + message);
        final boolean handled = handleRemoteMessage(message);
        if (handled) {
            Logger.debug("MessagingService", "Message has been handled");
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Logger.debug("MessagingService", "New token has been retrieved");
        Logger.debug("MessagingService", "Token has been updated, pushing new token to amazon...");
        // A token equal to the saved one is neither saved nor sent again. The new token is saved
        // before the push, and onTokenUpdateFailed clears it if the push fails.
        if (preferences != null) {
            String currentToken = preferences.getFcmToken();
            if (currentToken != null && currentToken.equals(s)) {
                Logger.debug("MessagingService", "This token has been already saved previously, skipping update...");
                return;
            }

            preferences.setFcmToken(s);
        }

        if (repository != null) {
            // The request runs on the io scheduler, and both callbacks run on the main thread.
            repository.resetPassword(s, AppUtils.buildRequestParams(getApplicationContext()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(MessagingService::onAmazonTokenUpdated, this::onTokenUpdateFailed);
        } else {
            Logger.logError("MessagingService", "Repository is null");
        }
    }
}
