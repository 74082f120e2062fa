/*
 * Stand-in for Crashlytics for Fabric (com.crashlytics.sdk.android:crashlytics), which no registry
 * serves. Plain stand-in: a Fabric kit that reports no crash anywhere.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    public Crashlytics() {
    }

    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android:crashlytics";
    }
}
