/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which no
 * registry serves. Plain stand-in: no ad is ever served; every load reports "no fill"
 * (ERROR_CODE_NO_FILL) through the callback the code passes, on the main thread.
 */
package com.google.android.gms.ads.search;

import com.google.android.gms.ads.mediation.NetworkExtras;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SearchAdRequest {
    private final String query;
    private final List<NetworkExtras> networkExtras;

    SearchAdRequest(Builder builder) {
        this.query = builder.query;
        this.networkExtras = Collections.unmodifiableList(new ArrayList<>(builder.networkExtras));
    }

    public static final class Builder {
        private String query;
        private final List<NetworkExtras> networkExtras = new ArrayList<>();

        public Builder() {
        }

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        public Builder addNetworkExtras(NetworkExtras extras) {
            networkExtras.add(extras);
            return this;
        }

        public SearchAdRequest build() {
            return new SearchAdRequest(this);
        }
    }
}
