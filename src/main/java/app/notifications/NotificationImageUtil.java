/*
 * Adds a big-picture style to a notification builder from the first image URL in a list, loading
 * that image synchronously through ImageLoader. When the list is empty, the load throws, or the
 * loader returns null, the method logs, leaves the builder's style as it was and returns; only a
 * throw also sends the notification_image_load_failed event to analytics. The builder is changed
 * in place, so the caller builds the notification afterwards.
 */
package app.notifications;

import image.ImageLoader;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import app.analytics3.Analytics;
import app.log.Logger;
import app.ui.inflation.LogTags;

import androidx.core.app.NotificationCompat;

import java.util.List;

import kotlin.collections.CollectionsKt;

import jalmelia.coupon.model.Event;

import kotlin.jvm.internal.Intrinsics;

public abstract class NotificationImageUtil {

    @SuppressWarnings({"resource", "ConstantConditions"})
    public static final void applyBigPicture(@NonNull final NotificationCompat.Builder builder,
                                @NonNull final String summaryText,
                                @NonNull final ImageLoader imageLoader,
                                @NonNull final Analytics eventsLogger,
                                @NonNull final List<String> imageUrls) {

        // firstOrNull yields null for an empty list; later URLs are never tried, even when loading
        // the first one fails.
        final String imageUrl = CollectionsKt.firstOrNull(imageUrls);
        if (imageUrl == null) {
            Logger.logError(LogTags.tagOf(builder), "Couldn't find suitable image for notification, returning...");
            return;
        }

        Logger.debug(LogTags.tagOf(builder), "Found suitable image url for notification: " + imageUrl);

        final Bitmap image;
        try {
            image = imageLoader.loadBitmap(imageUrl);
        }
        catch (Throwable t) {
            eventsLogger.logEvent(Event.of("notification_image_load_failed"));
            Logger.logException(LogTags.tagOf(builder), "Failed to load image for: " + imageUrl, t);
            return;
        }

        if (image != null) {
            Logger.debug(LogTags.tagOf(builder), "Image has been successfully loaded and will be set for notification");
            // setStyle changes the builder in place and returns it; checkNotNull only throws if
            // that return were null.
            Intrinsics.checkNotNull(builder.setStyle(
                    new NotificationCompat.BigPictureStyle()
                            .bigPicture(image)
                            .setSummaryText(summaryText)));
        }
        else {
            Logger.logError(LogTags.tagOf(builder), "Failed to load image for notification, image is null");
        }

    }

}
