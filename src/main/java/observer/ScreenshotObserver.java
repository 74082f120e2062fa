/*
 * Tells the registered listeners about screenshots. The first addListener registers one
 * ContentObserver on the external images URI, including its descendants, and removing the last
 * listener unregisters it. On each change, delivered on the main looper, the changed row's display
 * name is queried. A name that contains "screenshot" in any case notifies every listener.
 */
package observer;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the media store for new images whose name says screenshot and tells the registered
 * listeners (the resumed screen). It watches only while at least one listener is registered.
 */
public class ScreenshotObserver {

    public interface Listener {
        void onScreenshotTaken();
    }

    private final ContentResolver contentResolver;
    private final List<Listener> listeners = new ArrayList<>();
    private final ContentObserver mediaObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            if (isScreenshot(uri)) {
                // Iterates over a copy, so a listener can add or remove listeners from its
                // callback without a ConcurrentModificationException.
                for (Listener listener : new ArrayList<>(listeners)) {
                    listener.onScreenshotTaken();
                }
            }
        }
    };

    public ScreenshotObserver(Context context) {
        // Only the resolver of the application context is kept, so the observer holds no reference
        // to the given context itself.
        this.contentResolver = context.getApplicationContext().getContentResolver();
    }

    public void addListener(Listener listener) {
        // A duplicate add is ignored, so a single removeListener undoes it.
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        // The observer is registered only for the first listener; later listeners share it.
        if (listeners.size() == 1) {
            contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
        }
    }

    public void removeListener(Listener listener) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            contentResolver.unregisterContentObserver(mediaObserver);
        }
    }

    private boolean isScreenshot(Uri uri) {
        if (uri == null) {
            return false;
        }
        // try-with-resources closes the cursor. A null cursor or an empty result counts as not a
        // screenshot.
        try (Cursor cursor = contentResolver.query(uri, new String[]{MediaStore.Images.Media.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String name = cursor.getString(0);
                return name != null && name.toLowerCase().contains("screenshot");
            }
        } catch (RuntimeException e) {
            // a row the app may not read
        }
        return false;
    }
}
