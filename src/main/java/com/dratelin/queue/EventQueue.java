/*
 * Keeps outgoing requests in a SQLite table, one row per request, behind a single instance tied to
 * the application context. enqueue inserts a row and writes the new row id back into the request.
 * nextEvent hands out one row that is not marked failed. deleteEvent removes a row by that id, and
 * markEventFailed keeps the row but hides it from nextEvent. All four methods are synchronized on
 * the instance.
 */
package com.dratelin.queue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The requests waiting to be sent, kept in SQLite so they outlive the process: the next one is the
 * one of highest priority, oldest first; one that failed to send is not handed out again.
 */
public final class EventQueue {

    private static final String DB_NAME = "com.dratelin.events.db";
    private static final String TABLE = "events";

    private static EventQueue instance;

    private final Context context;
    private final SQLiteOpenHelper helper;

    private EventQueue(Context context) {
        this.context = context;
        // Schema version 1. onUpgrade does nothing, so a higher version would leave the existing
        // table untouched.
        this.helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The _id column is AUTOINCREMENT, so it follows insertion order and serves as the
                // tie-break. failed defaults to 0 because enqueue never sets it, which makes every
                // new row eligible.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_type TEXT, "
                        + "payload TEXT, custom INTEGER NOT NULL, sentry INTEGER NOT NULL, priority INTEGER NOT NULL, "
                        + "failed INTEGER NOT NULL DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized EventQueue getInstance(Context context) {
        // The instance is replaced whenever a different application context is passed, so it
        // always uses the current one.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new EventQueue(context.getApplicationContext());
        }
        return instance;
    }

    /** Stores the request (its id is set) with the given priority. */
    public synchronized void enqueue(EventRequestFactory request, int priority) {
        ContentValues values = new ContentValues();
        values.put("event_type", request.getEventType());
        values.put("payload", request.getPayload());
        values.put("custom", request.isCustomEvent() ? 1 : 0);
        values.put("sentry", request.isSentryEvent() ? 1 : 0);
        values.put("priority", priority);
        // insert returns the new row id, or -1 if the insert failed, and the request keeps
        // whichever it got.
        request.setId(helper.getWritableDatabase().insert(TABLE, null, values));
    }

    /** The next request to send, or null when none waits. */
    public synchronized EventRequestFactory nextEvent(Context context) {
        // The order is highest priority first, then lowest _id. For example, rows (1, priority 0),
        // (2, priority 5) and (3, priority 5) give row 2.
        Cursor cursor = helper.getReadableDatabase().query(TABLE,
                new String[] {"_id", "event_type", "payload", "custom", "sentry"},
                "failed = ?", new String[] {"0"}, null, null, "priority DESC, _id ASC", "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new EventRequestFactory(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                    cursor.getInt(3) != 0, cursor.getInt(4) != 0);
        } finally {
            // Runs on every path, including the null return and exceptions from the cursor.
            cursor.close();
        }
    }

    public synchronized void deleteEvent(long id) {
        helper.getWritableDatabase().delete(TABLE, "_id = ?", new String[] {String.valueOf(id)});
    }

    public synchronized void markEventFailed(long id) {
        ContentValues values = new ContentValues();
        values.put("failed", 1);
        helper.getWritableDatabase().update(TABLE, values, "_id = ?", new String[] {String.valueOf(id)});
    }
}
