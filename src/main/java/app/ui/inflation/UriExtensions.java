/*
 * Returns a copy of a Uri with one query parameter set to a new value, replacing it in place if
 * present or appending it at the end.
 */
package app.ui.inflation;

import android.net.Uri;

import java.util.Iterator;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public abstract class UriExtensions {
  public static final Uri withQueryParameter(Uri uri, String key, String newValue) {
    Intrinsics.checkNotNullParameter(uri, "<this>");
    Intrinsics.checkNotNullParameter(key, "key");
    Intrinsics.checkNotNullParameter(newValue, "newValue");
    Set queryParameterNames = uri.getQueryParameterNames();
    Uri.Builder clearQuery = uri.buildUpon().clearQuery();
    Iterator it = queryParameterNames.iterator();
    boolean found = false;
    while (it.hasNext()) {
      String name = (String) it.next();
      // Each name keeps only its first value, since getQueryParameter returns one value. Example:
      // ?a=1&b=2 with key b and value 9 gives ?a=1&b=9; with key c and value 9 it gives
      // ?a=1&b=2&c=9.
      clearQuery.appendQueryParameter(name, Intrinsics.areEqual(name, key) ? newValue : uri.getQueryParameter(name));
      if (Intrinsics.areEqual(name, key)) {
        found = true;
      }
    }
    if (!found) {
      clearQuery.appendQueryParameter(key, newValue);
    }
    Uri build = clearQuery.build();
    Intrinsics.checkNotNullExpressionValue(build, "build(...)");
    return build;
  }
}
