package com.dratelin;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Whether the host app is in the background: counts the host's started activities (from the
 * activity lifecycle callbacks of the Application, registered once). Until registered, and while
 * no activity is started, the app counts as in the background.
 */
public final class AppLifecycle implements Application.ActivityLifecycleCallbacks {

    private static final AppLifecycle INSTANCE = new AppLifecycle();

    private int started;
    private Application registeredWith;

    private AppLifecycle() {
    }

    public static AppLifecycle getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Application application) {
        if (registeredWith != application) {
            if (registeredWith != null) {
                registeredWith.unregisterActivityLifecycleCallbacks(this);
            }
            started = 0;
            registeredWith = application;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public synchronized boolean isInBackground() {
        return started <= 0;
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        started = Math.max(0, started - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
