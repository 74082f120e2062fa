package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import app.keywords.PromoKeywords;
import app.log.Logger;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import jalmelia.coupon.R;
import jalmelia.coupon.model.Store;

/**
 * Holds one shared database handle. The helper and db fields stay null until openDatabase
 * succeeds, and every accessor below checks db first.
 */
public class DatabaseManager {
    public static final String tag = "l";
    public SearchDbHelper helper;
    public SQLiteDatabase db;
    public final static Object lock = new Object();

    public static String getTag(){
        return tag;
    }

    /**
     * The instance is built when this holder class is first initialized, which happens on the
     * first getInstance call. JVM class initialization makes that creation happen once even across
     * threads.
     */
    public abstract static class InstanceHolder {
        public static final DatabaseManager instance;
        static {
            instance = new DatabaseManager();
        }
        public static DatabaseManager get(){
            return instance;
        }
    }

    public static DatabaseManager getInstance(){
        return InstanceHolder.get();
    }


    /**
     * SQL DB Helper holding the keywords, suggestions and settings tables
     */
    public static class SearchDbHelper extends SQLiteOpenHelper {
        /* Database Values */
        private static final String DATABASE_NAME = "alex_key_words.sqlite";
        private static final int DATABASE_VERSION = 14;
        public final ExecutorService executor;
        public final Context appContext;

        /* Constructor, pass this to Java/Android SQLite creation */
        public SearchDbHelper(boolean isSync, Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            appContext = context.getApplicationContext();
            if (isSync) {
                executor = null;
            } else {
                executor = Executors.newSingleThreadExecutor();
            }
        }


        /* Called when first created */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // Tables are created first and always on the calling thread, so they exist before any
            // seeding touches them. A failure there is logged, and seeding is still attempted.
            final Callable createTablesCallable = createTablesCallable(db);
            final Callable seedCallable = seedCallable(db);

            try {
                createTablesCallable.call();
            } catch (Exception ex) {
                Logger.logExceptionForTag(tag, ex);
            }

            if (null != executor) {
                Future fu = executor.submit(() -> {
                    try {
                        seedCallable.call();
                    } catch (Exception ex) {
                        Logger.logExceptionForTag(tag, ex);
                    }
                });
                Logger.debug(getTag(), "onCreate() submit result: " + fu);
            } else {
                try {
                    seedCallable.call();
                } catch (Exception ex) {
                    Logger.logExceptionForTag(tag, ex);
                }
            }
        }

        public final Callable createTablesCallable(final SQLiteDatabase db) {
            return () -> createTables(db);
        }

        public final Callable seedCallable(final SQLiteDatabase db) {
            return () -> seedData(db);
        }

        public final Void createTables(SQLiteDatabase db) {
            final String ct1 = "CREATE TABLE keywords(id INTEGER PRIMARY KEY AUTOINCREMENT, keyword text, timestamp text, title text);";
            // Any non-null SQLiteDatabase is an instance of SQLiteDatabase, so statements go
            // through SQLiteInstrumentation. The same check repeats throughout this file.
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(ct1);
            } else {
                SQLiteInstrumentation.execSQL(db, ct1);
            }
            createSearchSuggestionsTable(db);
            createBirthdaysTable(db);
            createHiddenCouponsTable(db);
            createVisitedStoresTable(db);
            createTabSettingsTable(db);
            createRecentNotificationsTable(db);
            return null;
        }

        /**
         * Suggestions are rebuilt before promo keywords are written. Each step handles its own
         * rows, so one step never depends on the other.
         */
        public final Void seedData(SQLiteDatabase db) {
            refreshSuggestions(db);
            insertKeywords(db);
            return null;
        }

        /**
         * Every row written in one call shares a single timestamp in the "dd MMM yyyy HH:mm:ss"
         * pattern with " GMT" appended. Month names follow the default locale.
         */
        public final void insertKeywords(SQLiteDatabase db) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.getDefault());
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            String timestamp = sdf.format(System.currentTimeMillis()) + " GMT";
            for (String keyword : PromoKeywords.keywords) {
                // Deleting before inserting leaves one row per keyword, so repeated calls from
                // onCreate and onUpgrade don't pile up copies.
                final String delete = "DELETE FROM keywords where keyword = '" + keyword + "'";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(delete);
                } else {
                    SQLiteInstrumentation.execSQL(db, delete);
                }
                final String sqlInsert = "INSERT INTO keywords (keyword, timestamp) VALUES('" + keyword + "', '" + timestamp + "')";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sqlInsert);
                } else {
                    SQLiteInstrumentation.execSQL(db, sqlInsert);
                }
            }
        }

        public final void refreshSuggestions(SQLiteDatabase db) {
            // An empty asset returns before the delete, so existing suggestions are kept rather
            // than wiped.
            List<String> stores = CouponUtils.readLinesFromAsset(appContext, "search_suggestions");
            if (stores.size() == 0) {
                return;
            }
            final Map<String, Store> storeList = CouponUtils.getStoreMap(appContext, false);

            //Clear contents of the Table
            if (!(db instanceof SQLiteDatabase)) {
                db.delete("search_suggestions", null, null);
            } else {
                SQLiteInstrumentation.delete(db, "search_suggestions", null, null);
            }
            // The table is already cleared here. An exception part way through leaves only the
            // rows inserted before it.
            try {
                for (String store : stores) {
                    ContentValues values = new ContentValues();
                    values.put("suggest_text_1", store);
                    // Store names are matched lowercased in the default locale, so the map keys
                    // must be lowercase.
                    if (storeList.containsKey(store.toLowerCase(Locale.getDefault()))) {
                        String imgName = storeList.get(store.toLowerCase(Locale.getDefault())).getUrl();
                        // getIdentifier returns 0 when no drawable has that name, and that case
                        // falls back to the generic coupon icon.
                        int id = appContext.getResources().getIdentifier(imgName, "drawable", appContext.getPackageName());
                        if (id == 0) {
                            id = R.drawable.ic_coupon_128;
                        }
                        values.put("suggest_icon_1", id);
                    } else {
                        values.put("suggest_icon_1", R.drawable.ic_coupon_128);
                    }
                    if (!(db instanceof SQLiteDatabase)) {
                        db.insert("search_suggestions", null, values);
                    } else {
                        SQLiteInstrumentation.insert(db, "search_suggestions", null, values);
                    }
                }
            } catch (Exception ex) {
                Logger.logException(ex);
            }
        }

        /* Called if needs updated */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Equal or lower versions do nothing. Each later block runs when the old version is
            // below its number, so a jump over several versions applies every step in ascending
            // order.
            if (newVersion <= oldVersion) {
                return;
            }
            if (oldVersion < 2) {
                final String ct1 = "ALTER TABLE keywords ADD COLUMN title text";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(ct1);
                } else {
                    SQLiteInstrumentation.execSQL(db, ct1);
                }
            }
            // Must run before the version 8 and 14 steps, which fill search_suggestions.
            if (oldVersion < 3) {
                createSearchSuggestionsTable(db);
            }
            if (oldVersion < 4) {
                createBirthdaysTable(db);
            }
            if (oldVersion < 5) {
                createHiddenCouponsTable(db);
            }
            if (oldVersion >= 4 && oldVersion < 6) {
                final String ct1 = "ALTER TABLE birthdays ADD COLUMN year INTEGER";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(ct1);
                } else {
                    SQLiteInstrumentation.execSQL(db, ct1);
                }
            }
            // Only the last entry of PromoKeywords.keywords is added here, so the list must be
            // non-empty. Unlike insertKeywords, nothing is deleted first.
            if (oldVersion < 8) {
                refreshSuggestions(db);
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.getDefault());
                sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                String timestamp = sdf.format(System.currentTimeMillis()) + " GMT";
                List<String> keywords = PromoKeywords.keywords;
                String latestKeyword = keywords.get(keywords.size() - 1);
                final String sqlInsert = "INSERT INTO keywords (keyword, timestamp) VALUES('" + latestKeyword + "', '" + timestamp + "')";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sqlInsert);
                } else {
                    SQLiteInstrumentation.execSQL(db, sqlInsert);
                }

            }
            // These three use IF NOT EXISTS, so running them against a database that already has
            // the tables is harmless.
            if (oldVersion < 12) {
                createVisitedStoresTable(db);
                createTabSettingsTable(db);
                createRecentNotificationsTable(db);
            }
            if (oldVersion < 13) {
                insertKeywords(db);
            }
            if (oldVersion < 14) {
                refreshSuggestions(db);
            }
        }

        public final void createVisitedStoresTable(SQLiteDatabase db) {
            final String ct = "CREATE TABLE IF NOT EXISTS visited_stores(id INTEGER PRIMARY KEY AUTOINCREMENT, store text, visits INTEGER);";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(ct);
            } else {
                SQLiteInstrumentation.execSQL(db, ct);
            }
        }

        public final void createBirthdaysTable(SQLiteDatabase db) {
            final String ct = "CREATE TABLE birthdays(id INTEGER PRIMARY KEY AUTOINCREMENT, day INTEGER, month INTEGER, year INTEGER, fname text, lname text);";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(ct);
            } else {
                SQLiteInstrumentation.execSQL(db, ct);
            }
        }

        public final void createHiddenCouponsTable(SQLiteDatabase db) {
            final String ct = "CREATE TABLE hidden_coupons(id INTEGER PRIMARY KEY AUTOINCREMENT, coupon text);";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(ct);
            } else {
                SQLiteInstrumentation.execSQL(db, ct);
            }
        }

        /**
         * FTS3 columns carry no types, so the icon resource id is stored as a plain value. The
         * column names match the ones the platform search framework reads for suggestion text and
         * icon.
         */
        public final void createSearchSuggestionsTable(SQLiteDatabase db) {
            final String ct = "CREATE VIRTUAL TABLE search_suggestions USING fts3 (suggest_text_1, suggest_icon_1);";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(ct);
            } else {
                SQLiteInstrumentation.execSQL(db, ct);
            }
        }

        public final void createTabSettingsTable(SQLiteDatabase db) {
            // name is the primary key, so there is at most one settings row per tab.
            final String ct = "CREATE TABLE IF NOT EXISTS tab_settings(name TEXT PRIMARY KEY, enabled INTEGER, tab_order INTEGER);";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(ct);
            } else {
                SQLiteInstrumentation.execSQL(db, ct);
            }
        }

        public final void createRecentNotificationsTable(SQLiteDatabase db) {
            // store is the primary key, so there is one row per store.
            final String ct = "CREATE TABLE IF NOT EXISTS recent_notifications(store TEXT PRIMARY KEY, timestamp NUMERIC);";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(ct);
            } else {
                SQLiteInstrumentation.execSQL(db, ct);
            }
        }
    }

    /**
     * Returns 0 when the database isn't open or the delete throws an SQLException.
     */
    public int delete2(String table, String selection, String[] selectionArgs) {
        int result = 0;
        if (db == null) {
            Logger.logExceptionForTag(tag, new IllegalStateException("mDb is null upon delete() call"));
            return result;
        }
        try {
            result = (!(db instanceof SQLiteDatabase)) ? db.delete(table, selection, selectionArgs)
                    : SQLiteInstrumentation.delete(db, table, selection, selectionArgs);
        } catch (SQLException sqle) {
            Logger.logExceptionForTag(tag, sqle);
        }
        return result;
    }

    public int update2(String table, ContentValues values, String whereClause, String[] whereArgs) {
        int result = 0;
        if (db == null) {
            Logger.logExceptionForTag(tag, new IllegalStateException("mDb is null upon update() call"));
            return result;
        }
        try {
            result = (!(db instanceof SQLiteDatabase)) ?
                    db.update(table, values, whereClause, whereArgs) :
                    SQLiteInstrumentation.update(db, table, values, whereClause, whereArgs);
        } catch (SQLException sqle) {
            Logger.logExceptionForTag(tag, sqle);
        }
        return result;

    }

    /**
     * Returns 0L when the database isn't open. SQLiteDatabase.insert itself reports a failed
     * insert as -1.
     */
    public long insert2(String table, ContentValues values) {
        long result = 0L;
        if (db == null) {
            Logger.logExceptionForTag(tag, new IllegalStateException("mDb is null upon insert() call"));
            return result;
        }
        try {
            result = (!(db instanceof SQLiteDatabase)) ?
                    db.insert(table, null, values) : SQLiteInstrumentation.insert(db, table, null, values);
        } catch (SQLException sqle) {
            Logger.logExceptionForTag(tag, sqle);
        }
        return result;
    }

    /**
     * Returns null when the database isn't open or the query fails. A returned cursor must be
     * closed by the caller.
     */
    public Cursor fetchAll2(String tableName, String[] columns, String sortOrder) {
        Cursor result = null;
        if (db == null) {
            Logger.logExceptionForTag(tag, new IllegalStateException("mDb is null upon fetchAll() call"));
            return result;
        }
        try {
            result = (!(db instanceof SQLiteDatabase)) ?
                    db.query(tableName, columns, null, null, null, null, sortOrder) :
                    SQLiteInstrumentation.query(db, tableName, columns, null, null, null, null, sortOrder);
        } catch (SQLException sqle) {
            Logger.logExceptionForTag(tag, sqle);
        }
        return result;
    }

    /**
     * Execute a passed in SQL Statement
     *
     * @param sql SQL Statement
     */
    public void execSql(String sql) {
        if (db == null) {
            Logger.logExceptionForTag(tag, new IllegalStateException("mDb is null upon execSQL() call"));
            return;
        }
        try {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                SQLiteInstrumentation.execSQL(db, sql);
            }
        } catch (SQLException sqle) {
            Logger.logExceptionForTag(tag, sqle);
        }
    }

    /**
     * Same null contract as fetchAll2. The SQL is run with no bound arguments.
     */
    public Cursor rawQuery2(String sql) {
        Cursor result = null;
        if (db == null) {
            Logger.logExceptionForTag(tag, new IllegalStateException("mDb is null upon rawQuery() call"));
            return result;
        }
        try {
            result = (!(db instanceof SQLiteDatabase)) ? db.rawQuery(sql, null) : SQLiteInstrumentation.rawQuery(db, sql, null);
        } catch (SQLException sqle) {
            Logger.logExceptionForTag(tag, sqle);
        }
        return result;
    }

    /**
     * Opens with synchronous seeding.
     */
    public boolean open(Context context) {
        return openDatabase(true, context);
    }

    /**
     * The helper is created only once, so the isSync value of the first call fixes seeding
     * behaviour for every later call. A closed handle is reopened. Any exception is logged and
     * reported as false.
     */
    public boolean openDatabase(boolean isSync, Context context) {
        final Context appContext = context.getApplicationContext();
        try {
            synchronized (lock) {
                if (helper == null) {
                    helper = new SearchDbHelper(isSync, appContext);
                }
                if (db == null || !db.isOpen()) {
                    db = helper.getWritableDatabase();
                }
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }
        return (db != null && db.isOpen());
    }

    /**
     * Same as queryBuilder with no grouping.
     */
    public Cursor queryProjected(String tableName, Map<String, String> projectionMap, String whereClause, String[] selectionValues, String[] columnNames) {
        return queryBuilder(tableName, projectionMap, whereClause, selectionValues, columnNames,null);
    }

    /**
     * A non-null groupBy also turns on DISTINCT. The result is null on an SQLException, a null
     * cursor, or no rows. Otherwise the cursor is already on its first row and the caller must
     * close it.
     */
    public Cursor queryBuilder(String tableName, Map<String, String> projectionMap, String whereClause, String[] selectionValues, String[] columnNames, String groupBy) {
        Cursor c;
        if (db == null) {
            Logger.logExceptionForTag(tag, new IllegalStateException("mDb is null upon queryBuilder() call"));
            return null;
        }
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(tableName);
        builder.setProjectionMap(projectionMap);
        builder.setDistinct(groupBy != null);
        try {
            c = builder.query(db, columnNames, whereClause, selectionValues, groupBy, null, null);
        } catch (SQLException sqle) {
            Logger.logExceptionForTag(tag, sqle);
            return null;
        }
        if (c == null) {
            return null;
        }
        if (!c.moveToFirst()) {
            c.close();
            return null;
        }
        return c;
    }
}
