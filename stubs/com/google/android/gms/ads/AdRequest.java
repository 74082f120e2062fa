/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which no
 * registry serves. Plain stand-in: no ad is ever served; every load reports "no fill"
 * (ERROR_CODE_NO_FILL) through the callback the code passes, on the main thread.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.NetworkExtras;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Holds keywords and network extras as the SDK's AdRequest does, where they go out with the ad
 * request; no load in these stubs reads any of them, and each load ends in "no fill".
 */
public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Set<String> keywords;
    private final Map<Class<?>, Bundle> networkExtrasBundles;
    private final Map<Class<?>, NetworkExtras> networkExtras;

    protected AdRequest(Builder builder) {
        this.keywords = Collections.unmodifiableSet(new LinkedHashSet<>(builder.keywords));
        this.networkExtrasBundles = new HashMap<>(builder.networkExtrasBundles);
        this.networkExtras = new HashMap<>(builder.networkExtras);
    }

    public Set<String> getKeywords() {
        return keywords;
    }

    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return networkExtrasBundles.get(adapterClass);
    }

    public static class Builder {
        final Set<String> keywords = new LinkedHashSet<>();
        final Map<Class<?>, Bundle> networkExtrasBundles = new HashMap<>();
        final Map<Class<?>, NetworkExtras> networkExtras = new HashMap<>();

        public Builder() {
        }

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtrasBundles.put(adapterClass, extras);
            return this;
        }

        public Builder addNetworkExtras(NetworkExtras extras) {
            networkExtras.put(extras.getClass(), extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
