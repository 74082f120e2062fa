/*
 * Stand-in for Fabric (io.fabric.sdk.android:fabric), which no registry serves: a kit that
 * Fabric.with starts.
 */
package io.fabric.sdk.android;

public abstract class Kit {
    public abstract String getIdentifier();
}
