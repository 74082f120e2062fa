package com.nortafen.m2m;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.nortafen.m2m.internal.ExecutorUtil;
import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.actions.ActionHandler;
import com.nortafen.m2m.internal.actions.ActionHandlerContext;
import com.nortafen.m2m.internal.actions.ActionHandlerFactoryException;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.geofence.locations.LocationFixService;
import com.nortafen.m2m.internal.log.Log;

import org.json.JSONException;

/**
 * The M2M SDK's entry for the host app: start it with the publisher key, name the icon of its
 * notifications, set the engagement listener, and hand it the pushes meant for it.
 */
public final class M2MBeaconMonitor {
    /** The extra of an M2M push that holds its action (JSON). */
    public static final String PUSH_ACTION_EXTRA = "m2m_action";
    private static final String TAG = "inmarket.M2M";

    private M2MBeaconMonitor() {
    }

    public static void init(Application application, String publisherKey) {
        M2MSvcConfig.instance(application).setPublisherKey(publisherKey);
        State.instance().init(application);
        Log.PUBLIC.log(TAG, "M2M started");
        LocationFixService.startLocationService(application);
    }

    /** The small icon of the SDK's notifications. */
    public static void ch(int iconResId) {
        Context context = State.instance().getContext();
        if (context != null) {
            M2MSvcConfig.instance(context).setNotificationIcon(iconResId);
        }
    }

    public static void setListener(M2MListener listener) {
        M2MServiceUtil.setListener(listener);
    }

    /** Whether the SDK was started with a publisher key. */
    public static boolean isEnabled() {
        Context context = State.instance().getContext();
        return context != null && !TextUtils.isEmpty(M2MSvcConfig.instance(context).getPublisherKey());
    }

    /** Whether the SDK is running in this app, so that its pushes can be handed to it. */
    public static boolean ap(Context context) {
        return isEnabled();
    }

    /** Runs the action of an M2M push; a push without one is not the SDK's and is left alone. */
    public static void p(Intent intent) {
        String action = intent.getStringExtra(PUSH_ACTION_EXTRA);
        if (action == null || !isEnabled()) {
            return;
        }
        try {
            ActionHandler handler = ActionHandler.Type.factory(action);
            handler.setContext(new ActionHandlerContext(State.instance().getContext(), intent.getExtras()));
            ExecutorUtil.execute(handler);
        } catch (JSONException | ActionHandlerFactoryException e) {
            Log.warn(TAG, "Unable to handle push action " + action, e);
        }
    }

    public static boolean hasLocationPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
