/*
 * Wraps the shared DatabaseManager with table-level query, insert, update and delete calls, plus a
 * whole-word keyword lookup. Inserts and deletes on the "keywords" table also start a throttled
 * user-settings sync; update does not. getInstance creates one instance lazily and opens the
 * database with the first caller's Context, so later calls ignore their Context argument.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.Locale;

import jalmelia.coupon.feature.user.settings.task.UserSettingsSyncTask;

public class KeywordStore {
  public static volatile KeywordStore instance;

  public final Context appContext;

  public DatabaseManager database;

  public KeywordStore(Context context) {
    // The application context is kept instead of the given one, so the long-lived instance does
    // not hold a shorter-lived Context.
    appContext = context.getApplicationContext();
    database = DatabaseManager.getInstance();
    database.open(context);
  }

  public static KeywordStore getInstance(Context context) {
    if (instance == null) {
      synchronized (KeywordStore.class) {
        if (instance == null) {
          instance = new KeywordStore(context);
        }
      }
    }
    return instance;
  }

  public int delete(String tableName, String whereClause, String[] whereArgs) {
    int result = database.delete2(tableName, whereClause, whereArgs);
    // The sync starts whatever the number of deleted rows, including zero.
    if("keywords".equals(tableName)) UserSettingsSyncTask.Companion.runWithThrottle(appContext);
    return result;
  }

  public Cursor query(String tableName, String selection){
    return this.database.fetchAll2(tableName, null, selection);
  }

  public Cursor queryWithOrder(String tableName,String selection,String selectionOrder){
    // A null or empty selection or order adds no clause.
    String strSelection = (selection != null && selection.length() > 0)?" WHERE " + selection:"";
    String strOrder = (selectionOrder != null && selectionOrder.length() > 0)?" ORDER BY " + selectionOrder:"";
    // For example, ("keywords", "a=1", null) builds "SELECT * FROM keywords  WHERE a=1 ".
    return this.database.rawQuery2(String.format("SELECT * FROM %s %s %s",tableName,strSelection,strOrder));
  }

  public long insert(String tableName, ContentValues values) {
    long result = this.database.insert2(tableName, values);
    if("keywords".equals(tableName)) UserSettingsSyncTask.Companion.runWithThrottle(appContext);
    return result;
  }

  public Cursor searchByKeyword(String keyword) {
    String kw = "keyword";
    // quotes are doubled so the keyword stays inside the SQL string literal
    keyword = keyword.toLowerCase(Locale.getDefault()).replace("'", "''");
    // Matches the keyword as a whole word: between spaces, at the start, at the end, or as the
    // entire value. So "pizza" matches "cheap pizza" and "pizza" but not "pizzas". The trailing
    // limit (1) rides inside the selection, so at most one row comes back, and this relies on the
    // order being null.
    String selection = String.format("lower(%s) like '%% %s %%' or lower(%s) like '%s %%' or lower(%s) like '%% %s' or lower(%s) like '%s' ",
            kw, keyword, kw, keyword, kw, keyword, kw, keyword) + " limit (1) ";
    return queryWithOrder("keywords", selection, null);
  }


  public int update(String tableName, ContentValues values, String selection, String[] whereArgs) {
    return this.database.update2(tableName, values, selection, whereArgs);
  }

}
