/*
 * Deletes the app's cache directory, at most about once every seven days, using a last-clear date
 * kept in AppPreferences. clearCacheIfStale only records the date on its first run. On later runs
 * it measures the hours since that date and, when due, stores the new date and starts a thread
 * that calls clearCacheAsync, then clearCache, then deleteRecursive. A lazily created singleton is
 * available through getInstance.
 */
package app.coupons.storage;

import app.settings2.AppPreferences;

import app.log.Logger;

import android.content.Context;

import java.io.File;
import java.util.Date;

public class CacheCleaner {

    public static final String TAG = "g";

    public static volatile CacheCleaner instance;

    public static CacheCleaner getInstance() {
        if(instance == null) {
            synchronized(CacheCleaner.class) {
                if(instance == null) {
                    instance = new CacheCleaner();
                }
            }
        }
        return instance;
    }

    public final synchronized void clearCache(Context ctx) {
        try {
            final File dir = ctx.getCacheDir();
            if(dir != null && dir.isDirectory()) {
                deleteRecursive(dir);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public void clearCacheIfStale(Context ctx) {
        AppPreferences settings = AppPreferences.getInstance(ctx);
        Date lastClear = settings.getLastCacheClear();
        if(lastClear == null) {
            settings.setLastCacheClear(new Date());
        } else {
            // Elapsed hours as a fraction; for example, 200 hours since the last clear passes the
            // check and 100 hours does not.
            double diff = (((new Date()).getTime() - lastClear.getTime()) / (double)(1000 * 60 * 60));
            Logger.debug(TAG, "last cache clear: " + lastClear);
            if(diff >= 168) { // 168h = 7 days
                // Set the last clear time to now, since the process has started
                settings.setLastCacheClear(new Date());
                // We delete recursive - no need to delete individual files
                new Thread(() -> CacheCleaner.this.clearCacheAsync(ctx)).start();
            }
        }
    }

    /**
     * Deletes children depth first and returns false at the first one that cannot be deleted,
     * leaving the rest. It then deletes the given entry itself, so clearCache removes the cache
     * directory too, not only its contents.
     */
    public final boolean deleteRecursive(File f) {
        if (f != null && f.isDirectory()) {
            String[] children = f.list();
            if(children != null) {
                for (String child : children) {
                    boolean success = deleteRecursive(new File(f, child));
                    if (!success) {
                        return false;
                    }
                }
            }
        }
        return f != null && f.delete();
    }

    public final void clearCacheAsync(Context ctx) {
        clearCache(ctx);
    }

}
