/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which no
 * registry serves. Plain stand-in: no ad is ever served; every load reports "no fill"
 * (ERROR_CODE_NO_FILL) through the callback the code passes, on the main thread.
 */
package com.google.android.gms.ads.search;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.ads.BaseAdView;

/** A search ad slot: stays empty, as no ad is served. */
public final class SearchAdView extends BaseAdView {
    public SearchAdView(Context context) {
        this(context, null);
    }

    public SearchAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void loadAd(SearchAdRequest request) {
        loadNothing(request);
    }
}
