/*
 * Stand-in for Flurry Ads (com.flurry.android:ads), which no registry serves: the stage at which
 * an ad failed.
 */
package com.flurry.android.ads;

public enum FlurryAdErrorType {
    FETCH,
    RENDER,
    CLICK
}
