package jalmelia.coupon.tools;

import android.content.Context;

import java.util.Map;

import app.log.BlockedMerchantChecker;

import jalmelia.coupon.model.Note;

/**
 * The user's store notes (favourites) as the screens read them (CarouselFragment's deal cards), by
 * store name lower-cased. The Application's init reads them from the device once, off the main
 * thread, so the first screen that asks finds them loaded.
 */
public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                getNotes();
            }
        }, "ConfigManager.init").start();
    }

    public Map<String, Note> getNotes() {
        return BlockedMerchantChecker.getInstance().getNotes();
    }
}
