package com.dratelin.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;

import com.dratelin.ScanScheduler;
import com.dratelin.data.AppPrefs;
import com.dratelin.exceptions.BluetoothStateException;
import com.dratelin.model.SentryEvent;
import com.dratelin.model.commonpayload.CommonPayload;
import com.dratelin.model.commonpayload.Event;
import com.dratelin.queue.EventQueue;
import com.dratelin.queue.EventRequestFactory;
import com.dratelin.services.EventUploadService;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;

/**
 * The beacon SDK's helpers: device state (Bluetooth, network, advertising id, wake locks), queuing
 * events and error reports for EventUploadService, and shutting the SDK down.
 */
public final class AppUtils {

    private static final String TAG = AppUtils.class.getSimpleName();
    /** Events first; error reports after them. */
    static final int EVENT_PRIORITY = 1;
    static final int SENTRY_PRIORITY = 0;

    private AppUtils() {
    }

    public static PowerManager.WakeLock acquireWakeLock(Context context, String tag) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
        lock.acquire();
        return lock;
    }

    /**
     * The advertising id from Play services, or null when it can't be had (no Play services, or
     * called on the main thread). Blocks while Play services answer.
     */
    public static CommonPayload.IdFA getAdvertisingId(Context context) {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            return info == null ? null : new CommonPayload.IdFA(info.getId(), info.isLimitAdTrackingEnabled());
        } catch (Exception e) {
            Logger2.warn(context, TAG, "No advertising id: " + e);
            return null;
        }
    }

    /** The advertising id now, else the one cached at the last setup, else null. */
    public static CommonPayload.IdFA getIdFA(Context context) {
        CommonPayload.IdFA idFA = getAdvertisingId(context);
        return idFA != null ? idFA : AppPrefs.getCachedIdFA(context);
    }

    private static BluetoothAdapter bluetoothAdapter(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    /** One of BluetoothAdapter's STATE_ values. */
    public static int getBluetoothState(Context context) throws BluetoothStateException {
        BluetoothAdapter adapter = bluetoothAdapter(context);
        if (adapter == null) {
            throw new BluetoothStateException("This device has no Bluetooth adapter");
        }
        return adapter.getState();
    }

    public static boolean isBluetoothEnabled(Context context) {
        BluetoothAdapter adapter = bluetoothAdapter(context);
        return adapter != null && adapter.isEnabled();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** Queues the event with its payload and has EventUploadService send it. */
    public static void sendEvent(Context context, Event.CodeType eventType, CommonPayload payload) {
        String json = new Gson().toJson(payload);
        EventQueue.getInstance(context).enqueue(
                EventRequestFactory.createEventRequest(eventType.toString(), json, false), EVENT_PRIORITY);
        startUpload(context);
    }

    /** Sends a state change (e.g. Bluetooth's) as an event. */
    public static void sendStateEvent(Context context, Event.CodeType eventType, int state) {
        sendEvent(context, eventType,
                PayloadFactory.createStatePayload(AppPrefs.getCommonPayload(context), eventType, state));
    }

    /** Queues the error report and has EventUploadService send it. */
    public static void reportEvent(Context context, SentryEvent event) {
        EventQueue.getInstance(context).enqueue(
                EventRequestFactory.createSentryRequest(new Gson().toJson(event)), SENTRY_PRIORITY);
        startUpload(context);
    }

    public static void reportError(Context context, String message) {
        Logger2.error(context, TAG, message);
        reportEvent(context, new SentryEvent.Builder(context).message(message).build());
    }

    public static void reportException(Context context, Throwable throwable) {
        Logger2.error(context, TAG, String.valueOf(throwable));
        reportEvent(context, new SentryEvent.Builder(context).exception(throwable).build());
    }

    /** Stops scanning and the daily setup. */
    public static void shutdown(Context context) {
        ScanScheduler.getInstance(context).shutdown();
    }

    private static void startUpload(Context context) {
        context.startService(new Intent(context, EventUploadService.class));
    }
}
