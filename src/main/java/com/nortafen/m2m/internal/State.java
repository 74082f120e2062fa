package com.nortafen.m2m.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.nortafen.m2m.M2MListener;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * The M2M SDK's process-wide state: whether the SDK was started, the host app's activity in front
 * (the engagement screen is started from it), and the engagement payload waiting to be shown.
 */
public class State implements Application.ActivityLifecycleCallbacks {
    private static final State instance = new State();

    private Context context;
    private Activity currentActivity;
    private int startedActivities;
    private String payload;
    private Location lastLocation;
    private int fetchStatus;
    private StateManager stateManager;

    private State() {
    }

    public static State instance() {
        return instance;
    }

    /** Called when the SDK starts: from then on it follows the app's activities. */
    public synchronized void init(Application application) {
        if (context != application.getApplicationContext()) {
            context = application.getApplicationContext();
            currentActivity = null;
            startedActivities = 0;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public synchronized boolean isInitialized() {
        return context != null;
    }

    public synchronized Context getContext() {
        return context;
    }

    public synchronized Activity getCurrentActivity() {
        return currentActivity;
    }

    public synchronized boolean isInForeground(Context context) {
        return startedActivities > 0;
    }

    public synchronized String getPayload() {
        return payload;
    }

    public synchronized void setPayload(String payload) {
        this.payload = payload;
    }

    /** The last fix the SDK had, for when no newer one can be had. */
    public synchronized Location getLastLocation() {
        return lastLocation;
    }

    public synchronized void setLastLocation(Location location) {
        if (location != null) {
            lastLocation = location;
        }
    }

    /** -1 once the locations were fetched. */
    public synchronized void setFetchStatus(int status) {
        fetchStatus = status;
    }

    public String getLinkKey() {
        return "link";
    }

    /** The keys of a push's title and message among the values that came with its action. */
    public String getTitleKey() {
        return "title";
    }

    public String getMessageKey() {
        return "message";
    }

    public synchronized StateManager getStateManager() {
        if (stateManager == null) {
            stateManager = new StateManager(context);
        }
        return stateManager;
    }

    /** An engagement can be shown while the SDK runs and an activity of the app is in front. */
    public synchronized boolean isReadyForEngagement() {
        return isInitialized() && currentActivity != null;
    }

    /** The host app's engagement listener; while it set none, the events go unheard. */
    public M2MListener getListener() {
        WeakReference<M2MListener> listener = M2MServiceUtil.getListener();
        M2MListener hostListener = listener == null ? null : listener.get();
        return hostListener != null ? hostListener : new M2MListener() {
            @Override
            public void engagementReceived() {
            }

            @Override
            public void engagementShowing() {
            }

            @Override
            public void engagementDismissed() {
            }

            @Override
            public void onError(JSONObject error) {
            }
        };
    }

    /** A sniff-and-tell survey ranges beacons: their ranging stops sleeping. */
    public void prepareSniffAndTell() {
        BeaconServiceControl.stopSleeping(getContext());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public synchronized void onActivityPaused(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
