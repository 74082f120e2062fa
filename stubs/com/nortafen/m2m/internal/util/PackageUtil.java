/*
 * Stand-in for the M2M SDK's package helper (its other version's; not in the tree): whether the
 * device has a WebView to show engagements in.
 */
package com.nortafen.m2m.internal.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PackageUtil {
    private PackageUtil() {
    }

    public static boolean isWebViewAvailable(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WEBVIEW);
    }
}
