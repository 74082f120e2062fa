/*
 * Names the notes provider's content URI and its default columns; getDefaultProjection returns a
 * copy, so callers cannot change the shared array.
 */
package app.data;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class NotesContract implements BaseColumns {

  public static final Uri CONTENT_URI = Uri.parse("content://jalmelia.coupon.provider.NotePad/notes");

  public static final String[] DEFAULT_PROJECTION = new String[] {
    "_id",
    "title",
    "note",
    "modified",
  };

  public static String[] getDefaultProjection() {
    return DEFAULT_PROJECTION.clone();
  }
}
