package app.coupons.storage;

import app.data.CouponUtils;
import app.data.DatabaseManager;
import app.log.Logger;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jalmelia.coupon.R;
import jalmelia.coupon.model.Store;

/**
 * Performs suggestion search against the search_suggestions table.
 */
public class SearchSuggestionsDao {

    /**
     * Built once at class initialization and shared by all queries.
     */
    public static final HashMap projectionMap = buildProjectionMap();

    public SearchSuggestionsDao() {
    }

    /**
     * Build a projection map to either query with rowid or map rowid as _id
     */
    public static HashMap buildProjectionMap() {
        HashMap map = new HashMap();
        map.put(SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_TEXT_1);
        map.put(SearchManager.SUGGEST_COLUMN_ICON_1, SearchManager.SUGGEST_COLUMN_ICON_1);
        // The FTS row id is aliased to _id and to the intent data id, so cursor adapters and the
        // search framework get the ids they expect.
        map.put(BaseColumns._ID, "rowid AS " +
                BaseColumns._ID);
        map.put(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID, "rowid AS " +
                SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID);
        return map;
    }

    public static SearchSuggestionsDao getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Queries a single suggestion by its row id.
     */
    public Cursor queryById(@NonNull Context context, @NonNull String rowId, @NonNull String[] projection) {
        String selection = "rowid = ?";  // filter by row id
        String[] selectionArgs = new String[] {rowId};  // Use the row ID for the selection arg

        // Project the rowId out in the table, this is used for query, but the projectionmap
        // will alias the column out of the result, so rowid can be _id
        DatabaseManager db = DatabaseManager.getInstance();
        db.open(context);
        return db.queryProjected("search_suggestions", projectionMap,
                selection, selectionArgs, projection);
    }

    /**
     * Queries suggestions whose text matches the given prefix.
     */
    public Cursor query(@NonNull Context context, @NonNull String query, @NonNull String[] projection) {
        return querySuggestions(context, query, projection, null);
    }

    public Cursor querySuggestions(@NonNull Context context, @NonNull String query, @NonNull String[] projection, @Nullable String sortOrder) {
        String selection = SearchManager.SUGGEST_COLUMN_TEXT_1 + " MATCH ?";
        // A trailing * makes this a prefix match in SQLite full-text syntax; for example "tar"
        // becomes "tar*".
        String[] selectionArgs = new String[] {query + "*"};

        DatabaseManager db = DatabaseManager.getInstance();
        db.open(context);

        return db.queryBuilder("search_suggestions", projectionMap,
                selection, selectionArgs, projection, sortOrder);
    }

    /**
     * Refresh the content in the sqlite search suggestion table with the items contained in the
     * search_suggestions file.
     */
    public void refreshSuggestions(Context context) {
        List<String> lines = CouponUtils.readLinesFromAsset(context, "search_suggestions");
        if (lines.size() == 0) {
            // The file may be empty - don't do anything, so we don't lose the existing suggestions
            // at the minimum
            return;
        }

        Map<String, Store> storeMap = CouponUtils.getStoreMap(context, false);
        try {
            DatabaseManager db = DatabaseManager.getInstance();
            db.open(context);
            // All existing rows are removed before reinsertion. Any failure is only logged and not
            // rethrown.
            db.execSql("DELETE FROM search_suggestions");

            for (String item : lines) {
                ContentValues cv = new ContentValues();
                cv.put(SearchManager.SUGGEST_COLUMN_TEXT_1, item);
                // If store exists in store list, then set relevant store icon
                if (storeMap.containsKey(item.toLowerCase(Locale.getDefault()))) {
                    int id = context.getResources().getIdentifier(storeMap.get(item.toLowerCase(Locale.getDefault())).getUrl(), "drawable", context.getPackageName());
                    // getIdentifier returns 0 when no drawable has that name, so unknown store
                    // icons fall back to the default.
                    if (id == 0)
                        id = R.drawable.new_store_default;
                    // Stores a resource id, not a name or URI, in the icon column.
                    cv.put(SearchManager.SUGGEST_COLUMN_ICON_1,id);
                } else {
                    cv.put(SearchManager.SUGGEST_COLUMN_ICON_1, R.drawable.new_store_default);
                }
                db.insert2("search_suggestions", cv);
            }
        } catch (Throwable t) {
            Logger.logException(t);
        }
    }

    /**
     * The instance is created when this holder class is first initialized, which the JVM does once
     * and thread-safely on the first getInstance().
     */
    public abstract static class InstanceHolder {
        public static final SearchSuggestionsDao INSTANCE = new SearchSuggestionsDao();

        public static SearchSuggestionsDao getInstance() {
            return INSTANCE;
        }
    }
}
