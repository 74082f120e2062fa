/*
 * Holds one app-wide dependency component behind a static instance, builds it from the application
 * context on first request and reuses it afterwards.
 */
package com.nortafen.m2m.internal.di;

import android.content.Context;

import com.nortafen.m2m.internal.di.components.AppComponent;
import com.nortafen.m2m.internal.di.components.DaggerAppComponent;
import com.nortafen.m2m.internal.di.modules.AppModule;

public class ComponentManager {

    public AppComponent appComponent;

    public static ComponentManager instance = new ComponentManager();

    public AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * Returns the cached component when one exists; if none exists and the context is null,
     * nothing is built and null comes back.
     */
    public AppComponent getOrCreateComponent (Context context) {
        if (this.appComponent != null) {
            return appComponent;
        }

        if (context != null) {
            appComponent = DaggerAppComponent.builder()
                .setAppModule(new AppModule(context.getApplicationContext()))
                .build();
        }

        return appComponent;
    }

}
