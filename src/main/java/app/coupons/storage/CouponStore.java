package app.coupons.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.data.DatabaseManager;
import app.data.NotesContract;

import jalmelia.coupon.Keyword;
import jalmelia.coupon.model.Birthday;
import jalmelia.coupon.model.Note;
import jalmelia.coupon.model.TabSetting;

import rx.Observable;

/**
 * What the user keeps on this device, read and written for the screens, services and workers:
 * the stores they follow (the "keywords" table), their favourites (notes, through the NotePad
 * provider), hidden and blocked stores and coupons ("hidden_coupons"), birthdays, the tab settings,
 * and when each store was last notified about ("recent_notifications"). The tables are those of
 * DatabaseManager's database; values are always passed to SQL as arguments.
 */
public final class CouponStore {
    private static final String TABLE_KEYWORDS = "keywords";
    private static final String TABLE_HIDDEN = "hidden_coupons";
    private static final String TABLE_BIRTHDAYS = "birthdays";
    private static final String TABLE_TAB_SETTINGS = "tab_settings";
    private static final String TABLE_RECENT_NOTIFICATIONS = "recent_notifications";
    private static final String TABLE_VISITED_STORES = "visited_stores";

    private CouponStore() {
    }

    /** The shared database, opened on first use with the application context. */
    private static DatabaseManager database(Context context) {
        DatabaseManager manager = DatabaseManager.getInstance();
        manager.open(context);
        return manager;
    }

    private static String lower(String value) {
        return value == null ? null : value.toLowerCase(Locale.getDefault());
    }

    // ---------------------------------------------------------------- followed stores (keywords)

    /** The followed stores, oldest first. */
    public static List<Keyword> getKeywords(Context context) {
        List<Keyword> keywords = new ArrayList<>();
        Cursor c = database(context).db == null ? null
                : database(context).db.query(TABLE_KEYWORDS, null, null, null, null, null, "id");
        if (c == null) {
            return keywords;
        }
        try {
            while (c.moveToNext()) {
                keywords.add(new Keyword(c));
            }
        } finally {
            c.close();
        }
        return keywords;
    }

    /** The followed stores as a deferred list, read when subscribed. */
    public static Observable<List<Keyword>> getStores(Context context) {
        final Context appContext = context.getApplicationContext();
        return Observable.fromCallable(() -> getKeywords(appContext));
    }

    /**
     * The followed stores by keyword (lower-cased with the default locale when lowerCaseKeys),
     * in the order they were added.
     */
    public static Map<String, Keyword> getMandatoryMerchants(Context context, boolean lowerCaseKeys) {
        Map<String, Keyword> map = new LinkedHashMap<>();
        for (Keyword keyword : getKeywords(context)) {
            if (keyword.keyword != null) {
                map.put(lowerCaseKeys ? lower(keyword.keyword) : keyword.keyword, keyword);
            }
        }
        return map;
    }

    /** getMandatoryMerchants, read when subscribed. */
    public static Observable<Map<String, Keyword>> getStoreMap(boolean lowerCaseKeys, Context context) {
        final Context appContext = context.getApplicationContext();
        return Observable.fromCallable(() -> getMandatoryMerchants(appContext, lowerCaseKeys));
    }

    /** The same map as getStoreMap, for the feed that reloads it after a keyword is added. */
    public static Observable<Map<String, Keyword>> loadStoreMap(boolean lowerCaseKeys, Context context) {
        return getStoreMap(lowerCaseKeys, context);
    }

    // ---------------------------------------------------------------- when stores were last notified

    /** Remembers that the store (normalized keyword) was notified about at timestamp (ms). */
    public static void saveKeywordTimestamp(long timestamp, String keyword, Context context) {
        ContentValues values = new ContentValues();
        values.put("store", keyword);
        values.put("timestamp", timestamp);
        DatabaseManager manager = database(context);
        if (manager.db != null) {
            manager.db.insertWithOnConflict(TABLE_RECENT_NOTIFICATIONS, null, values,
                    android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /** The stores notified about at or after cutoff (ms), with when. */
    public static Map<String, Long> getKeywordsSince(long cutoff, Context context) {
        Map<String, Long> result = new LinkedHashMap<>();
        DatabaseManager manager = database(context);
        if (manager.db == null) {
            return result;
        }
        Cursor c = manager.db.query(TABLE_RECENT_NOTIFICATIONS, new String[]{"store", "timestamp"},
                "timestamp >= ?", new String[]{String.valueOf(cutoff)}, null, null, "timestamp");
        try {
            while (c.moveToNext()) {
                result.put(c.getString(0), c.getLong(1));
            }
        } finally {
            c.close();
        }
        return result;
    }

    /** Forgets the stores notified about before time (ms). */
    public static void pruneKeywordsBefore(long time, Context context) {
        database(context).delete2(TABLE_RECENT_NOTIFICATIONS, "timestamp < ?", new String[]{String.valueOf(time)});
    }

    // ---------------------------------------------------------------- stores the user opened

    /** How many visits are kept for the store (its name lower-cased). */
    public static int count(String store, Context context) {
        DatabaseManager manager = database(context);
        if (manager.db == null) {
            return 0;
        }
        Cursor c = manager.db.query(TABLE_VISITED_STORES, new String[]{"SUM(visits)"}, "store = ?",
                new String[]{store}, null, null, null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /** Forgets the store's visits. */
    public static void clear(String store, Context context) {
        database(context).delete2(TABLE_VISITED_STORES, "store = ?", new String[]{store});
    }

    // ---------------------------------------------------------------- favourites (notes)

    /**
     * The favourites, newest first when newestFirst (else oldest first). Each note's title is the
     * store name, its text the saved coupon.
     */
    public static List<Note> getNotes(Context context, boolean newestFirst) {
        List<Note> notes = new ArrayList<>();
        Cursor c = context.getContentResolver().query(NotesContract.CONTENT_URI,
                new String[]{"_id", "title", "note", "modified"}, null, null,
                newestFirst ? "modified DESC" : "modified ASC");
        if (c == null) {
            return notes;
        }
        try {
            while (c.moveToNext()) {
                notes.add(new Note(c.getString(0), c.getString(1), c.getString(2), new Date(c.getLong(3))));
            }
        } finally {
            c.close();
        }
        return notes;
    }

    /** Saves text as a favourite of the store. */
    public static void save(Context context, String storeName, String text) {
        ContentValues values = new ContentValues();
        values.put("title", storeName);
        values.put("note", text);
        context.getContentResolver().insert(NotesContract.CONTENT_URI, values);
    }

    /** Removes the store's favourite whose text is text. */
    public static void removeNote(Context context, String storeName, String text) {
        context.getContentResolver().delete(NotesContract.CONTENT_URI, "title = ? AND note = ?",
                new String[]{storeName, text});
    }

    /** Removes the store's favourite whose text is text (the feed's "unlike"). */
    public static void removeFavorite(Context context, String storeName, String text) {
        removeNote(context, storeName, text);
    }

    // ---------------------------------------------------------------- hidden and blocked stores, hidden coupons

    /** Hides a coupon (by its id or its store's id) or a store (by its name) from the feeds. */
    public static void hideCoupon(Context context, String value) {
        if (value == null || getHiddenCoupons(context).contains(value)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("coupon", value);
        database(context).insert2(TABLE_HIDDEN, values);
    }

    /** Everything hidden, in the order it was hidden. */
    public static List<String> getHiddenCoupons(Context context) {
        List<String> result = new ArrayList<>();
        DatabaseManager manager = database(context);
        if (manager.db == null) {
            return result;
        }
        Cursor c = manager.db.query(TABLE_HIDDEN, new String[]{"coupon"}, null, null, null, null, "id");
        try {
            while (c.moveToNext()) {
                result.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        return result;
    }

    public static void addSavedCouponId(Context context, String id) {
        hideCoupon(context, id);
    }

    public static Set<String> getSavedCouponIds(Context context) {
        return new LinkedHashSet<>(getHiddenCoupons(context));
    }

    /** Hides the store's deals (the filters match its name exactly, as given here). */
    public static void hideMerchant(Context context, String name) {
        hideCoupon(context, name);
    }

    public static Set<String> getHiddenMerchants(Context context) {
        return new LinkedHashSet<>(getHiddenCoupons(context));
    }

    /** Blocks the store: its deals are left out of every feed until it is unblocked. */
    public static void blockMerchant(Context context, String name) {
        hideCoupon(context, name);
    }

    public static Set<String> getBlockedMerchants(Context context) {
        return new LinkedHashSet<>(getHiddenCoupons(context));
    }

    // ---------------------------------------------------------------- birthdays

    public static List<Birthday> getBirthdays(Context context) {
        List<Birthday> birthdays = new ArrayList<>();
        DatabaseManager manager = database(context);
        if (manager.db == null) {
            return birthdays;
        }
        Cursor c = manager.db.query(TABLE_BIRTHDAYS, new String[]{"id", "day", "month", "year", "fname", "lname"},
                null, null, null, null, "id");
        try {
            while (c.moveToNext()) {
                birthdays.add(new Birthday(c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3), c.getString(4), c.getString(5)));
            }
        } finally {
            c.close();
        }
        return birthdays;
    }

    // ---------------------------------------------------------------- tab settings

    /** The saved tab settings in tab order, read when subscribed. */
    public static Observable<Set<TabSetting>> loadTabSettings(Context context) {
        final Context appContext = context.getApplicationContext();
        return Observable.fromCallable(() -> readTabSettings(appContext));
    }

    public static Set<TabSetting> readTabSettings(Context context) {
        Set<TabSetting> settings = new LinkedHashSet<>();
        DatabaseManager manager = database(context);
        if (manager.db == null) {
            return settings;
        }
        Cursor c = manager.db.query(TABLE_TAB_SETTINGS, new String[]{"name", "enabled", "tab_order"},
                null, null, null, null, "tab_order");
        try {
            while (c.moveToNext()) {
                settings.add(new TabSetting(c.getInt(1) != 0, c.getInt(2), c.getString(0)));
            }
        } finally {
            c.close();
        }
        return settings;
    }

    /** Replaces the saved tab settings with these. */
    public static void saveTabSettings(Context context, Set<TabSetting> settings) {
        DatabaseManager manager = database(context);
        manager.delete2(TABLE_TAB_SETTINGS, null, null);
        for (TabSetting setting : settings) {
            ContentValues values = new ContentValues();
            values.put("name", setting.getName());
            values.put("enabled", setting.getEnabled() ? 1 : 0);
            values.put("tab_order", setting.getOrder());
            manager.insert2(TABLE_TAB_SETTINGS, values);
        }
    }
}
