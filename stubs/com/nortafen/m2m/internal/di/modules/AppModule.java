/*
 * Stand-in for the M2M SDK's Dagger app module (its other version's graph; the tree holds only its
 * generated factories): the app's context and the SDK's plain helpers.
 */
package com.nortafen.m2m.internal.di.modules;

import android.content.Context;

import com.nortafen.m2m.internal.data.LocalData;
import com.nortafen.m2m.internal.util.ConnectivityUtils;
import com.nortafen.m2m.internal.util.DebugUtils;

public class AppModule {
    private final Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    public Context appContext() {
        return context;
    }

    public LocalData localData() {
        return new LocalData();
    }

    public ConnectivityUtils connectivityUtils() {
        return new ConnectivityUtils();
    }

    public DebugUtils debugUtils() {
        return new DebugUtils();
    }
}
