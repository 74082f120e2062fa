/*
 * Stand-in for the WPS/XPS Wi-Fi positioning SDK (package com.fenbetia), which no registry
 * serves. Plain stand-in: the hybrid (Wi-Fi, IP, GPS) positioning client.
 * Its IP, Wi-Fi and periodic lookups all need the SDK's location server, which cannot be had:
 * each reports WPS_ERROR_SERVER_UNAVAILABLE to the callback as WPS does. Local file paths,
 * tiling settings and the server URL are kept.
 * Needs src/main/java/com/fenbetia/wps/WPSAuthentication.java (the project's file, in compile-excludes.txt) compiled.
 */
package com.fenbetia.wps;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class XPS extends WPS {
    private static volatile String serverUrl;
    private List<String> localFilePaths;
    private String tilingPath;
    private long maxDataSizePerSession;
    private long maxDataSizeTotal;

    public XPS(Context context) {
        super(context);
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public void setLocalFilePaths(List<String> paths) {
        this.localFilePaths = paths == null ? null : new ArrayList<>(paths);
    }

    public void setTiling(String dirpath, long maxDataSizePerSession, long maxDataSizeTotal, Object listener) {
        this.tilingPath = dirpath;
        this.maxDataSizePerSession = maxDataSizePerSession;
        this.maxDataSizeTotal = maxDataSizeTotal;
    }

    public void getIPLocation(WPSAuthentication authentication, WPSStreetAddressLookup streetAddressLookup, WPSLocationCallback callback) {
        request(authentication, callback, 1);
    }

    public void getXPSLocation(WPSAuthentication authentication, int period, int desiredXpsAccuracy, WPSLocationCallback callback) {
        request(authentication, callback, 1);
    }
}
