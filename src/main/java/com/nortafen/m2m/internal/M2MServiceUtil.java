package com.nortafen.m2m.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nortafen.m2m.M2MListener;

import java.lang.ref.WeakReference;

/**
 * Shared helpers of the M2M SDK's components: the host app's engagement listener, and intents to
 * the SDK's own activities and services.
 */
public final class M2MServiceUtil {
    private static WeakReference<M2MListener> listener;

    private M2MServiceUtil() {
    }

    public static synchronized void setListener(M2MListener m2mListener) {
        listener = m2mListener == null ? null : new WeakReference<>(m2mListener);
    }

    /** The host app's listener, or null when it set none. */
    public static synchronized WeakReference<M2MListener> getListener() {
        return listener;
    }

    /**
     * Keeps the intent inside the host app and lets it start an activity from a context that is
     * not one (a service, the application, a notification).
     */
    public static void prepareIntent(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }
}
