package jalmelia.coupon;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.data.DatabaseManager;

/**
 * The older screens' handle on the keyword database (keywords, birthdays, hidden stores...): the
 * database that DatabaseManager opens and creates.
 */
public final class ReminderDatabase {
    private final DatabaseManager manager;

    private ReminderDatabase(DatabaseManager manager) {
        this.manager = manager;
    }

    /** The database, opened with the application context on first use. */
    public static ReminderDatabase getInstance(Context context) {
        DatabaseManager manager = DatabaseManager.getInstance();
        manager.open(context);
        return new ReminderDatabase(manager);
    }

    /** The open database itself, for the screens that delete rows directly. */
    public static SQLiteDatabase getDatabase(Context context) {
        return getInstance(context).manager.db;
    }

    public long insert(String table, ContentValues values) {
        return manager.insert2(table, values);
    }
}
