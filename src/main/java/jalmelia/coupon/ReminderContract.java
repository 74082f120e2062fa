package jalmelia.coupon;

/**
 * Names in the keyword database (DatabaseManager's "keywords" table) that the old phones' screens
 * write their reminders to: one row a reminder, with its keyword or title and when it was added.
 */
public final class ReminderContract {
    public static final String TABLE_REMINDERS = "keywords";
    public static final String COLUMN_KEYWORD = "keyword";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_CREATED = "timestamp";

    private ReminderContract() {
    }
}
