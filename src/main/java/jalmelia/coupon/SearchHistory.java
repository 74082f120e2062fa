/*
 * Records recent search queries as a suggestions provider under its authority, configured in the
 * constructor in query-only mode.
 */
package jalmelia.coupon;

import android.content.SearchRecentSuggestionsProvider;

public class SearchHistory extends SearchRecentSuggestionsProvider {
    public static final String AUTHORITY = "jalmelia.coupon.provider.SearchHistory";
    public static final int MODE = DATABASE_MODE_QUERIES;

    public SearchHistory() {
        setupSuggestions(AUTHORITY, MODE);
    }
}
