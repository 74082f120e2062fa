/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which no
 * registry serves. Plain stand-in: no ad is ever served; every load reports "no fill"
 * (ERROR_CODE_NO_FILL) through the callback the code passes, on the main thread.
 */
package com.google.android.gms.ads;

public final class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        if (width < 0 && width != -1 || height < 0 && height != -2 && height != -4) {
            throw new IllegalArgumentException("Invalid width/height for AdSize: " + width + "x" + height);
        }
        this.width = width;
        this.height = height;
    }
}
