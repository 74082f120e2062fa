package jalmelia.coupon;

/**
 * The birthdays table of the keyword database (DatabaseManager): id, day, month, year, fname, lname.
 */
public final class BirthdayTable {
    public static final String TABLE_NAME = "birthdays";

    private BirthdayTable() {
    }
}
