/*
 * Host stand-in for the platform geocoder (android.location.Geocoder), which asks a geocoding
 * service that the host lacks (Robolectric's own answers nothing). It reads a small gazetteer,
 * stubs/host/gazetteer.json (US ZIP codes with their city, state and coordinates). A name lookup
 * finds the entries whose ZIP code the query holds, or else whose city it names (and state, where
 * it names one); an unknown ZIP code finds nothing. A reverse lookup gives the nearest entries.
 */
package jalmelia.coupon.host;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class ShadowGeocoder {
    /**
     * Word boundaries keep a five-digit run inside a longer number from counting: "94103" in " zip
     * 94103 ca " matches, "941030" does not.
     */
    private static final Pattern ZIP = Pattern.compile("\\b\\d{5}\\b");
    private static List<JSONObject> gazetteer;

    /**
     * The file is parsed on first use and cached for every later lookup. Its path is relative to
     * the working directory. A parse failure is rethrown as IOException, the exception the
     * Geocoder methods declare, and leaves the cache null so the next call tries again.
     */
    private static synchronized List<JSONObject> gazetteer() throws IOException {
        if (gazetteer == null) {
            try {
                JSONArray all = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/host/gazetteer.json")), StandardCharsets.UTF_8));
                List<JSONObject> entries = new ArrayList<>();
                for (int i = 0; i < all.length(); i++) entries.add(all.getJSONObject(i));
                gazetteer = entries;
            } catch (JSONException e) {
                throw new IOException("gazetteer.json", e);
            }
        }
        return gazetteer;
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
        if (locationName == null) throw new IllegalArgumentException("locationName == null");
        // Lowercasing and turning each run of other characters into one space, then padding both
        // ends, lets names() match whole words at the start or end. For example, "San Francisco,
        // CA" becomes " san francisco ca ".
        String query = " " + locationName.toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", " ") + " ";
        List<String> zips = new ArrayList<>();
        for (Matcher m = ZIP.matcher(query); m.find(); ) zips.add(m.group());
        boolean namesState = false;
        // This is decided across the whole gazetteer first. If the query names any entry's state
        // code or state name, a city match must also name its own state. "Springfield IL" then
        // keeps only IL entries, while "Springfield" keeps every Springfield.
        for (JSONObject e : gazetteer()) namesState |= names(query, e.optString("adminCode")) || names(query, e.optString("adminArea"));
        List<Address> found = new ArrayList<>();
        for (JSONObject e : gazetteer()) {
            // When the query holds a ZIP code, only the postal code counts and city words are
            // ignored.
            boolean match = zips.isEmpty()
                    ? names(query, e.optString("locality"))
                        && (!namesState || names(query, e.optString("adminCode")) || names(query, e.optString("adminArea")))
                    : zips.contains(e.optString("postalCode"));
            // Results keep the gazetteer's file order and stop growing at maxResults, so zero or a
            // negative value gives an empty list.
            if (match && found.size() < maxResults) found.add(address(e));
        }
        return found;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        // Out-of-range coordinates are rejected before the gazetteer is read.
        if (latitude < -90 || latitude > 90) throw new IllegalArgumentException("latitude == " + latitude);
        if (longitude < -180 || longitude > 180) throw new IllegalArgumentException("longitude == " + longitude);
        // The sort runs on a copy, so the cached list keeps its file order for name lookups.
        List<JSONObject> nearest = new ArrayList<>(gazetteer());
        nearest.sort(Comparator.comparingDouble(e -> distance(latitude, longitude, e.optDouble("latitude"), e.optDouble("longitude"))));
        List<Address> found = new ArrayList<>();
        for (JSONObject e : nearest.subList(0, Math.min(maxResults, nearest.size()))) found.add(address(e));
        return found;
    }

    /** Whether the normalized query holds the name as whole words. */
    private static boolean names(String query, String name) {
        // An empty field never matches, so an entry without a state code or state name cannot meet
        // the state test through that field.
        return !name.isEmpty() && query.contains(" " + name.toLowerCase(Locale.US) + " ");
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        float[] meters = new float[1];
        // distanceBetween writes the distance in meters into meters[0], so an array of length one
        // is enough.
        android.location.Location.distanceBetween(lat1, lng1, lat2, lng2, meters);
        return meters[0];
    }

    private static Address address(JSONObject e) {
        Address address = new Address(Locale.US);
        address.setPostalCode(e.optString("postalCode"));
        address.setLocality(e.optString("locality"));
        address.setAdminArea(e.optString("adminArea"));
        address.setCountryCode("US");
        address.setCountryName("United States");
        address.setLatitude(e.optDouble("latitude"));
        address.setLongitude(e.optDouble("longitude"));
        // For example, an entry for Austin, TX 78701 gives "Austin, TX 78701, USA".
        address.setAddressLine(0, e.optString("locality") + ", " + e.optString("adminCode") + " " + e.optString("postalCode") + ", USA");
        return address;
    }
}
