package jalmelia.coupon.tools;

import android.content.Context;

import app.log.ImageLoaderInitializer;

/**
 * Readies what the older deal screens use before they show anything: the image loader that their
 * rows and pictures go through, and the store notes (favourites) they mark deals with.
 */
public final class ToolsInitializer {
    private ToolsInitializer() {
    }

    public static void initialize(Context context) {
        ImageLoaderInitializer.init(context.getApplicationContext());
        ConfigManager.getInstance().init(context.getApplicationContext());
    }
}
