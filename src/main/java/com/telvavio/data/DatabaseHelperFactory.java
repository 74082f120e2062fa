package com.telvavio.data;

import android.app.Application;
import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;

/**
 * The one DatabaseHelper of the process (ignored places, stored deals), opened with the
 * application context on first use and kept open. The calls without a context use the context of
 * an earlier call, else the running Application.
 */
public final class DatabaseHelperFactory {
    private static volatile DatabaseHelper helper;

    private DatabaseHelperFactory() {
    }

    public static DatabaseHelper getHelper(Context context) {
        if (helper == null) {
            synchronized (DatabaseHelperFactory.class) {
                if (helper == null) {
                    helper = OpenHelperManager.getHelper(context.getApplicationContext(), DatabaseHelper.class);
                }
            }
        }
        return helper;
    }

    public static DatabaseHelper getHelper() {
        DatabaseHelper current = helper;
        return current != null ? current : getHelper(currentApplication());
    }

    /** The running Application, as the framework's ActivityThread holds it. */
    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application to open the database with", e);
        }
    }
}
