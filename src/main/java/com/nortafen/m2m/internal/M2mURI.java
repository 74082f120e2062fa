package com.nortafen.m2m.internal;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

/**
 * A message of the engagement page to the SDK, sent as an m2m:// URL: the host names its kind
 * (m2m://interstitial/didFinishPreload, m2m://beacons), the path the event and the query its
 * arguments.
 */
public class M2mURI {
    public enum Type {
        INTERSTITIAL,
        BEACONS,
        UNKNOWN
    }

    private final Uri uri;

    private M2mURI(Uri uri) {
        this.uri = uri;
    }

    /** Parses an m2m:// URL. */
    public static M2mURI cb(String url) {
        return new M2mURI(Uri.parse(url));
    }

    /** The kind of message, from the host. */
    public Type xp() {
        String host = uri.getHost();
        if ("interstitial".equalsIgnoreCase(host)) {
            return Type.INTERSTITIAL;
        }
        if ("beacons".equalsIgnoreCase(host)) {
            return Type.BEACONS;
        }
        return Type.UNKNOWN;
    }

    public List<String> getPath() {
        return uri.getPathSegments();
    }

    /** Whether the message carries arguments. */
    public boolean xq() {
        return uri.getQuery() != null;
    }

    /** The argument of that name, or null. */
    public String cd(String name) {
        return uri.getQueryParameter(name);
    }

    /**
     * Hands a link of another scheme (market:, tel:, an app's own) to the app that takes it; true
     * when one was started.
     */
    public static boolean f(Context context, Intent intent) {
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
