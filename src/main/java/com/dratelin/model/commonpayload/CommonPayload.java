package com.dratelin.model.commonpayload;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

/**
 * What every request to the server carries: the host app and device, the advertising id (idFA)
 * and, for an event, the event itself. Sent as JSON (Gson).
 */
public class CommonPayload {

    private String appId;
    private String appVersion;
    private String os;
    private String osVersion;
    private String manufacturer;
    private String model;
    private String locale;
    private IdFA idFA;
    private Event event;

    /** The payload of this app on this device, without idFA and event. */
    public CommonPayload(Context context) {
        appId = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(appId, 0);
            appVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = null;
        }
        os = "android";
        osVersion = Build.VERSION.RELEASE;
        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
        locale = Locale.getDefault().toString();
    }

    /** A copy of another payload (same app, device and idFA), to which an event can be added. */
    public CommonPayload(CommonPayload other) {
        appId = other.appId;
        appVersion = other.appVersion;
        os = other.os;
        osVersion = other.osVersion;
        manufacturer = other.manufacturer;
        model = other.model;
        locale = other.locale;
        idFA = other.idFA;
        event = other.event;
    }

    public void setIdFA(IdFA idFA) {
        this.idFA = idFA;
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    /** The advertising id and whether the user limits ad tracking. */
    public static class IdFA {

        private String id;
        private boolean limitAdTracking;

        public IdFA(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return id;
        }
    }
}
