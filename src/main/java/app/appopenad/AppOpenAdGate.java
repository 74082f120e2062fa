/*
 * Reads one boolean flag from the app's remote config, taken from the component graph of the given
 * context, to decide whether the app-open ad should run.
 */
package app.appopenad;

import android.content.Context;

import app.di.AppComponent;

import kotlin.jvm.internal.Intrinsics;

public final class AppOpenAdGate {
    public static final AppOpenAdGate INSTANCE = new AppOpenAdGate();

    public final boolean isEnabled(Context injector) {
        Intrinsics.checkNotNullParameter(injector, "injector");
        return AppComponent.from(injector).getRemoteConfig().getBoolean("android_should_user_app_open_ad");
    }
}
