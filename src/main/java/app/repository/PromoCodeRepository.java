/*
 * Searches the backend for promo codes matching a query: it first obtains auth credentials, then
 * calls the promo code search with the API key and the credential token, and then, when a boolean
 * feature flag is on, drops entries whose codes repeat ignoring case. The flag is a nested
 * singleton that supplies its key and a default of true to the feature-flag lookup. That lookup is
 * made through the stored context each time a result list is filtered.
 */
package app.repository;

import api.ApiService;

import android.content.Context;

import app.featureflag.BoolFlag;
import app.featureflag.FeatureParamsKt;

import app.lookup.StringSingleFetcher;

import app.repository.PromoCodeRepository.Companion.DistinctByCodeFlag;

import coupons.FirebaseAuthCredentials;
import coupons.FirebaseTokenProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import rx.Single;

import jalmelia.coupon.domain.model.promo.PromoCode;

public final class PromoCodeRepository implements StringSingleFetcher {
    /**
     * Holds no state; it only nests the flag type.
     */
    public static final Companion Companion = new Companion(null);
    public final String apiKey;
    public final ApiService api;
    public final FirebaseTokenProvider authProvider;
    public final Context context;

    public PromoCodeRepository(String apiKey, ApiService api, FirebaseTokenProvider authProvider, Context context) {
        Intrinsics.checkNotNullParameter(apiKey, "apiKey");
        Intrinsics.checkNotNullParameter(api, "api");
        Intrinsics.checkNotNullParameter(authProvider, "authProvider");
        Intrinsics.checkNotNullParameter(context, "context");
        this.apiKey = apiKey;
        this.api = api;
        this.authProvider = authProvider;
        this.context = context;
    }

    @Override
    public Single lookup(final String query) {
        Intrinsics.checkNotNullParameter(query, "query");
        // The three steps run in order for each subscription: credentials, then the search using
        // their token, then de-duplication of the returned list. A failure at any step ends the
        // Single with that error.
        return this.authProvider.getCredentials(false)
                .flatMap(credentials -> fetchPromoCodes(this, query, credentials))
                .map(list -> distinctByCode(this, (List) list));
    }

    public static final Single fetchPromoCodes(PromoCodeRepository repository, String query, FirebaseAuthCredentials credentials) {
        // Only the token is taken from the credentials; the API key comes from the repository.
        return repository.api.searchPromoCodes(repository.apiKey, credentials.getToken(), query);
    }

    public static final List distinctByCode(PromoCodeRepository repository, List list) {
        // When the flag is on, keeps only the first promo code of each code, ignoring case
        if (FeatureParamsKt.isEnabled(DistinctByCodeFlag.INSTANCE, repository.context)) {
            HashSet seen = new HashSet<>();
            ArrayList distinct = new ArrayList<>();
            for (Object item : list) {
                // Locale.ROOT keeps the lowercasing independent of the device language. Example
                // with the flag on: [SAVE10, Save10, FREE] becomes [SAVE10, FREE], because both of
                // the first two lower to save10 and the set rejects the second; the original order
                // is kept.
                String code = ((PromoCode) item).getCode().toLowerCase(Locale.ROOT);
                if (seen.add(code)) {
                    distinct.add(item);
                }
            }
            list = distinct;
        }
        // With the flag off, the input list is returned as the same object, unfiltered.
        return list;
    }

    public static final class Companion {

        public static final class DistinctByCodeFlag implements BoolFlag {
            public static final DistinctByCodeFlag INSTANCE = new DistinctByCodeFlag();
            public static final String KEY;
            public static final boolean DEFAULT_VALUE;

            static {
                // The key the flag is looked up under; the default value reported to the flag
                // system is true.
                KEY = "android_promo_code_should_distinct_by_code";
                DEFAULT_VALUE = true;
            }

            @Override
            public String getKey() {
                return KEY;
            }

            @Override
            public Boolean getDefaultValue() {
                return DEFAULT_VALUE;
            }

            @Override
            public Boolean retrieveDefault(Context context) {
                // Uses the default implementation shared by BoolFlag instead of defining its own.
                return BoolFlag.DefaultImpls.retrieveDefault(this, context);
            }
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
