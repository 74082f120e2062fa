/*
 * Stand-in for Twitter Kit for Fabric (com.twitter.sdk.android:twitter), which no registry serves.
 * Plain stand-in: a Fabric kit holding the app's auth config; it signs in no one.
 */
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Kit;

public class Twitter extends Kit {
    private final TwitterAuthConfig authConfig;

    public Twitter(TwitterAuthConfig authConfig) {
        this.authConfig = authConfig;
    }

    @Override
    public String getIdentifier() {
        return "com.twitter.sdk.android:twitter";
    }
}
