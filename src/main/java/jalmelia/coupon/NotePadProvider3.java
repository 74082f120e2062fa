/*
 * Serves a single SQLite table of notes through the content-provider interface, routing each
 * request by URI to either the whole table (code 1) or one row chosen by its numeric id (code 2).
 * The nested helper owns the database file: it creates the table on first open and drops and
 * recreates it on a version change. onCreate only builds the helper, so the file opens on the
 * first query, insert, delete or update. The static URI matcher and projection map are filled
 * once, before any instance serves a call. Each successful write notifies the content resolver so
 * that watching cursors can re-query.
 */
package jalmelia.coupon;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import app.data.NotesContract;

import java.util.HashMap;

import logging.ErrorLogger;

@Instrumented
public class NotePadProvider3 extends ContentProvider {

    // Used to route Uri incoming requests
    public static final UriMatcher uriMatcher;

    // A projection map used to select columns from the database
    public static HashMap<String, String> projectionMap;

    // Helper for creating/managing the database.
    public DatabaseHelper dbHelper;

    // A static helper class to create the database and to upgrade it when required.
    @Instrumented
    public static class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * Database file name and schema version 2; a file stored with an older version number
         * triggers onUpgrade when it is first opened.
         */
        public DatabaseHelper(Context context) {
            super(context, "note_pad.db", null, 2);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // _id is an INTEGER PRIMARY KEY, so SQLite makes it the row id and an insert without
            // _id gets the next free id; insert fills created and modified with epoch
            // milliseconds.
            String dbSchema = "CREATE TABLE notes (_id INTEGER PRIMARY KEY,title TEXT,note TEXT,created INTEGER,modified INTEGER);";
            // Both branches run the same statement; the instrumented wrapper is taken whenever db
            // is a non-null SQLiteDatabase.
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(dbSchema);
            } else {
                SQLiteInstrumentation.execSQL(db, dbSchema);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // There is no migration: every stored note is discarded, whatever the old version was.
            ErrorLogger.logWarning("NotePadProvider3", "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            String dbTableCleanup = "DROP TABLE IF EXISTS notes";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(dbTableCleanup);
            } else {
                SQLiteInstrumentation.execSQL(db, dbTableCleanup);
            }
            // Recreating through onCreate keeps the schema in one place; without this call the
            // database would be left with no notes table.
            onCreate(db);
        }
    }

    /**
     * getContext() is available from here on, which is why the helper is built in this method; no
     * database I/O happens yet.
     */
    @Override
    public boolean onCreate() {
        // Create a new database helper. We use the helper to manage the database. The database won't
        // actually be created or opened until the first time it called (writable or readable).
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    /**
     * This ContentProvider will support one base URI {@link NotesContract#CONTENT_URI}
     */
    static {
        // Create and initialize URI matcher: 1 matches all notes, 2 matches a single note by id.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("jalmelia.coupon.provider.NotePad", "notes", 1);
        // '#' matches only a run of digits, so notes/42 gives 2 with path segment 1 equal to "42",
        // while notes/abc gives NO_MATCH.
        uriMatcher.addURI("jalmelia.coupon.provider.NotePad", "notes/#", 2);

        // Create and initialize projection map.
        projectionMap = new HashMap<String, String>();
        // These are identity mappings: the query builder translates requested columns through this
        // map, and a null projection selects the mapped columns.
        projectionMap.put("_id", "_id");
        projectionMap.put("title", "title");
        projectionMap.put("note", "note");
        projectionMap.put("created", "created");
        projectionMap.put("modified", "modified");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Constructs a new query builder and sets its table name
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        // Both URI shapes share the table and projection map; the single-note case only adds an id
        // filter.
        switch (uriMatcher.match(uri)) {
            case 1:
                qb.setTables("notes");
                qb.setProjectionMap(projectionMap);
                break;

            case 2:
                qb.setTables("notes");
                qb.setProjectionMap(projectionMap);
                // The segment is digits only because of the '#' pattern; the builder ANDs it with
                // any caller selection, so notes/7 with "title=?" filters on _id=7 AND (title=?).
                qb.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;

            default:
                // Unmatched URIs fail here, before the database is opened.
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // If no sort order is specified use the default
        String orderBy;
        // A null or empty sortOrder lists the most recently modified notes first.
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = "modified DESC";
        } else {
            orderBy = sortOrder;
        }

        // Get the database and run the query
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // groupBy and having are null; selectionArgs bind only to the '?' marks in the caller's
        // selection.
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);

        // Tell the cursor what uri to watch, so it knows when its source data changes
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        // Uses the same codes as query: a directory type for the whole table and an item type for
        // one note.
        switch (uriMatcher.match(uri)) {
            case 1:
                return "vnd.android.cursor.dir/vnd.google.note";

            case 2:
                return "vnd.android.cursor.item/vnd.google.note";

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        // Validate the requested uri
        if (uriMatcher.match(uri) != 1) {
            // Inserts accept only the collection URI; inserting to notes/5 throws.
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        ContentValues values;
        if (initialValues != null) {
            // Works on a copy so the defaults added below do not alter the caller's object.
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }

        // One timestamp feeds both columns, so a new note has created equal to modified unless the
        // caller supplied either one.
        long now = Long.valueOf(System.currentTimeMillis());

        if (values.containsKey("created") == false) {
            values.put("created", now);
        }
        if (values.containsKey("modified") == false) {
            values.put("modified", now);
        }
        if (values.containsKey("title") == false) {
            Resources r = Resources.getSystem();
            // The default title comes from the platform's system resources.
            values.put("title", r.getString(android.R.string.untitled));
        }
        if (values.containsKey("note") == false) {
            // An empty string keeps the note column non-null when the caller gives no text.
            values.put("note", "");
        }

        // 'note' is the null-column hack, which matters only for empty values; that cannot happen
        // after the defaults above.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowID = 0;
        if (!(db instanceof SQLiteDatabase)) {
            rowID = db.insert("notes", "note", values);
        } else {
            rowID = SQLiteInstrumentation.insert(db, "notes", "note", values);
        }

        // insert returns -1 on failure, and any id that is not above zero is treated as a failure.
        // The returned URI is built from NotesContract.CONTENT_URI and the new id, not from the request
        // URI.
        if (rowID > 0) {
            Uri noteUri = ContentUris.withAppendedId(NotesContract.CONTENT_URI, rowID);
            // Notifies on the new row's URI; observers of the collection URI that watch
            // descendants also see it.
            getContext().getContentResolver().notifyChange(noteUri, null);
            return noteUri;
        }

        // Reached when the id is -1 or zero; the message names the request URI, not the row URI.
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        // The writable database is opened before the URI is checked, so an unknown URI still opens
        // it.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        switch (uriMatcher.match(uri)) {
            case 1:
                if (!(db instanceof SQLiteDatabase)) {
                    // A null where deletes every row; count is the number of rows removed.
                    count = db.delete("notes", where, whereArgs);
                } else {
                    count = SQLiteInstrumentation.delete(db, "notes", where, whereArgs);
                }
                break;

            case 2:
                // The caller's clause is wrapped in parentheses so an OR inside it cannot escape
                // the id filter: notes/3 with "title=?" becomes _id=3 AND (title=?).
                String noteId = uri.getPathSegments().get(1);
                if (!(db instanceof SQLiteDatabase)) {
                    count = db.delete(
                            "notes",
                            "_id"
                                    + "="
                                    + noteId
                                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ")"
                                    : ""), whereArgs);
                } else {
                    count = SQLiteInstrumentation.delete(
                            db,
                            "notes",
                            "_id"
                                    + "="
                                    + noteId
                                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ")"
                                    : ""), whereArgs);
                }

                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Sent for the request URI even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        // Like delete, the database opens before the URI is checked.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        switch (uriMatcher.match(uri)) {
            case 1:
                if (!(db instanceof SQLiteDatabase)) {
                    // A null where updates every row; modified changes only if values contains it,
                    // which affects the default sort in query.
                    count = db.update("notes", values, where, whereArgs);
                } else {
                    count = SQLiteInstrumentation.update(db, "notes", values, where, whereArgs);
                }
                break;

            case 2:
                // Builds the same id-plus-parenthesized-clause filter as delete.
                String noteId = uri.getPathSegments().get(1);
                if (!(db instanceof SQLiteDatabase)) {
                    count = db.update(
                            "notes",
                            values,
                            "_id"
                                    + "="
                                    + noteId
                                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ")"
                                    : ""), whereArgs);
                } else {
                    count = SQLiteInstrumentation.update(
                            db,
                            "notes",
                            values,
                            "_id"
                                    + "="
                                    + noteId
                                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ")"
                                    : ""), whereArgs);
                }
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Sent for the request URI whatever the count.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
