/*
 * Read-only content provider that serves search suggestions from the suggestions DAO. Each query
 * matches its URI against a static matcher to one of three codes: shortcut suggestions for a term,
 * a single suggestion by numeric id, or the system search suggestion path. Term queries lowercase
 * the term and, when the wrapped cursor feature flag is on, wrap the DAO cursor so store
 * suggestions get icon resource ids. Insert, update and delete throw, so nothing is written
 * through it.
 */
package jalmelia.coupon.provider;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import app.coupons.storage.SearchSuggestionsDao;

import java.util.Locale;

public class SearchSuggestionProvider extends ContentProvider {

    /**
     * URI matcher.
     */
    public static final UriMatcher URI_MATCHER = SearchSuggestionProvider.buildUriMatcher();

    /**
     * The codes are local constants, so getType and query switch on their literal values 0, 1 and
     * 2, and any new path needs its code added to both switches. For example,
     * search_suggestions/42 maps to 1, while search_suggestions/abc matches nothing, because #
     * accepts digits only.
     */
    public static UriMatcher buildUriMatcher() {
        final int SUGGESTIONS_DIR = 0;
        final int SUGGESTIONS_DIR_ID = 1;
        final int SEARCH_SUGGEST = 2;
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI("jalmelia.coupon.provider.SuggestionProvider", "search_suggestions", SUGGESTIONS_DIR);
        matcher.addURI("jalmelia.coupon.provider.SuggestionProvider", "search_suggestions/#", SUGGESTIONS_DIR_ID);
        // To use the search suggestions mechanism, the search_suggest_query path
        // must be supported. SearchManager always appends the last path segment
        // of the URI to a query. Specifying a wildcard (star) indicates that
        // any final path in the URI will be acceptable.
        matcher.addURI("jalmelia.coupon.provider.SuggestionProvider", SearchManager.SUGGEST_URI_PATH_QUERY, SEARCH_SUGGEST);
        // The bare path and the path with a trailing segment both map to code 2, so a suggestion
        // request matches with or without the typed text appended.
        matcher.addURI("jalmelia.coupon.provider.SuggestionProvider", SearchManager.SUGGEST_URI_PATH_QUERY + "/*", SEARCH_SUGGEST);
        return matcher;
    }

    @Override
    public int delete(final Uri uri, final String s, final String[] strings) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(final Uri uri) {
        // Codes 0 and 1 give custom directory and item types; code 2 gives the MIME type the
        // search framework expects for suggestions.
        switch (URI_MATCHER.match(uri)) {
            case 0:
                return "vnd.android.cursor.dir/vnd.example.search";
            case 1:
                return "vnd.android.cursor.item/vnd.example.search";
            case 2:
                return SearchManager.SUGGEST_MIME_TYPE;
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean onCreate() {
        // There is nothing to set up here; the DAO singleton is fetched on each query.
        return true;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection,
                        final String[] selectionArgs, final String sortOrder) {
        // Codes 0 and 2 read the term from selectionArgs[0], so callers must pass at least one
        // argument; code 1 takes its id from the URI instead. Projection, selection and sortOrder
        // are ignored.
        switch (URI_MATCHER.match(uri)) {
            case 0:
                if (selectionArgs == null) {
                    throw new IllegalArgumentException(
                            "selectionArgs must be provided for the Uri: " + uri);
                }
                return queryShortcuts(selectionArgs[0]);
            case 1:
                return querySuggestionIcons(uri);
            case 2:
                if (selectionArgs == null) {
                    throw new IllegalArgumentException(
                            "selectionArgs must be provided for the Uri: " + uri);
                }
                return querySuggestions(selectionArgs[0]);
            default:
                throw new IllegalArgumentException("Unknown Uri: " + uri);
        }

    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection,
                      final String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    /**
     * Queries a single suggestion by the id in the last path segment of the uri.
     */
    public final Cursor querySuggestionIcons(final Uri uri) {
        // The id stays a string and goes to the DAO as is, with only the text and icon columns
        // requested.
        final String id = uri.getLastPathSegment();
        String[] projection = new String[]{
                SearchManager.SUGGEST_COLUMN_TEXT_1,
                SearchManager.SUGGEST_COLUMN_ICON_1
        };
        return SearchSuggestionsDao.getInstance().queryById(getContext(), id, projection);
    }

    /**
     * Retrieve shortcuts suggestions to a search term.
     */
    public final Cursor queryShortcuts(final String query) {
        // Both term queries lowercase with the default locale before querying, so COFFEE is looked
        // up as coffee.
        String keywords = query.toLowerCase(Locale.getDefault());
        String[] projection = new String[]{
                BaseColumns._ID,
                SearchManager.SUGGEST_COLUMN_TEXT_1,
                SearchManager.SUGGEST_COLUMN_ICON_1
        };
        Cursor cursor = SearchSuggestionsDao.getInstance().query(getContext(), keywords, projection);
        // The projection includes the text and icon columns that the wrapper reads in its
        // constructor.
        if (WrappedSearchCursor.companion.isWrappedCursorEnabled(getContext())) {
            return new WrappedSearchCursor(cursor, getContext());
        } else {
            return cursor;
        }
    }

    /**
     * Retrieve suggestions to search term.
     */
    public final Cursor querySuggestions(final String query) {
        final String keywords = query.toLowerCase(Locale.getDefault());
        String[] projection = new String[]{
                BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1,
                SearchManager.SUGGEST_COLUMN_ICON_1,
                SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID
        };
        // This query adds the intent data id column to the projection and also hands the DAO the
        // text column name.
        Cursor cursor = SearchSuggestionsDao.getInstance().querySuggestions(getContext(), keywords, projection, SearchManager.SUGGEST_COLUMN_TEXT_1);
        if (WrappedSearchCursor.companion.isWrappedCursorEnabled(getContext())) {
            return new WrappedSearchCursor(cursor, getContext());
        } else {
            return cursor;
        }
    }
}
