/*
 * Stores the last known location in default shared preferences as the text
 * "lat=<latitude>&lng=<longitude>" and parses it back into a LatLng. A null location is stored as
 * an empty string with timestamp 0, and reading an empty string returns null.
 */
package app.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import java.util.Date;

public abstract class LocationCache {

  public static LatLng getCachedLatLng(Context context) {
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    LatLng latLng = null;
    if (!TextUtils.isEmpty(prefs.getString("cachedlatlong", ""))) {
      // stored as "lat=<latitude>&lng=<longitude>"
      final String string = prefs.getString("cachedlatlong", "");
      // The substring from index 4 skips "lat=" up to '&'; the longitude is everything after the
      // last '='. Any other stored format makes parseDouble or substring throw.
      final double lat = Double.parseDouble(string.substring(4, string.indexOf('&')));
      final double lng = Double.parseDouble(string.substring(string.lastIndexOf('=') + 1));
      latLng = new LatLng(lat, lng);
    }
    return latLng;
  }

  public static void cacheLatLng(Context mContext, LatLng LatLng) {
    String latlng = null;
    if (LatLng == null)
      latlng = "";
    else
      latlng = "lat=" + LatLng.latitude + "&lng=" + LatLng.longitude;
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
    final SharedPreferences.Editor editor = prefs.edit();
    // The same value is written under two keys, but only "cachedlatlong" is read back in this
    // class.
    editor.putString("latlong", latlng);
    editor.putString("cachedlatlong", latlng);
    // The time is taken in epoch milliseconds when saving, and 0 marks a cleared location. apply()
    // writes asynchronously.
    editor.putLong("cachedlatlongtime", (LatLng == null ? 0 : (new Date()).getTime()));
    editor.apply();
  }
}
