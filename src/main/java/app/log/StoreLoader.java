/*
 * Loads the store catalog from the asset stores.json and builds lookups keyed by store name.
 * readAssetFile reads the whole asset into a string, and parseStores turns that JSON array into
 * Store objects through Store.from, skipping entries that fail. loadStores joins the two and
 * returns an empty list when the asset cannot be read. getStoresByName and getStoreImageIds reload
 * the asset on every call, keep file order through LinkedHashMap, and match each store's url field
 * against drawable resource names. Failures are logged and never thrown.
 */
package app.log;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import jalmelia.coupon.model.obsolete.Store;

public abstract class StoreLoader {
    /**
     * Matched against the whole lowercased store name, not as a substring.
     */
    public static final List<String> excludedKeywords = Collections.unmodifiableList(Arrays.asList("free sample", "free magazine", "giveaway"));

    // Maps a bare drawable name to a "drawable://<id>" url; web urls pass through unchanged.
    public static String resolveImageUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        // getIdentifier returns 0 for an unknown name, so a name with no matching drawable becomes
        // null rather than staying unchanged.
        int id = context.getApplicationContext().getResources().getIdentifier(url, "drawable", context.getPackageName());
        if (id > 0) {
            return "drawable://" + id;
        }
        return null;
    }

    public static Map<String, Store> getStoresByName(Context context, boolean provideDrawable, boolean excludeIgnored) {
        Map<String, Store> storeMap = new LinkedHashMap<>();
        List<Store> retailers = loadStores(context);
        if (retailers.size() > 0) {
            for (Store store : retailers) {
                // Keys use the default locale's lowercasing. A later store with the same
                // lowercased name replaces the earlier one but keeps its first position in the
                // map.
                String name = store.getName().toLowerCase(Locale.getDefault());
                if (!excludeIgnored || !excludedKeywords.contains(name)) {
                    if (provideDrawable) {
                        // Overwrites the Store's own url, so a name with no drawable leaves it
                        // null.
                        store.setUrl(resolveImageUrl(context, store.getUrl()));
                    }
                    storeMap.put(name, store);
                }
            }
        }
        return storeMap;
    }

    public static Map<String, Integer> getStoreImageIds(Context context, boolean isLowerCase) {
        Map<String, Integer> map = new LinkedHashMap<>();
        List<Store> retailers = loadStores(context);
        if (retailers.size() == 0) {
            return map;
        }
        String pack = context.getApplicationContext().getPackageName();
        Resources resources = context.getApplicationContext().getResources();
        for (Store store : retailers) {
            // Stores whose url names no drawable, including any web url, are left out of the map.
            int coordinateId = resources.getIdentifier(store.getUrl(), "drawable", pack);
            if (coordinateId > 0) {
                String name = store.getName();
                if (isLowerCase) {
                    name = name.toLowerCase(Locale.getDefault());
                }
                map.put(name, coordinateId);
            }
        }
        return map;
    }

    public static List<Store> loadStores(Context context) {
        String jsonDefinition = readAssetFile("stores.json", context);
        return jsonDefinition == null ? Collections.emptyList() : parseStores(jsonDefinition);
    }

    public static List<Store> parseStores(String jsonDefinition) {
        List<Store> stores = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jsonDefinition);
            // An element that fails to parse is logged and skipped, and the rest are still read.
            // Only a top-level parse failure, caught below, leaves the list empty.
            for (int i = 0; i < array.length(); i++) {
                try {
                    Store store = Store.from(array.getJSONObject(i));
                    if (store != null) {
                        stores.add(store);
                    }
                } catch (JSONException exception) {
                    Logger.logException(exception);
                }
            }
        } catch (JSONException exception) {
            Logger.logException(exception);
        }
        return stores;
    }

    public static String readAssetFile(String filename, Context context) {
        BufferedReader reader;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(filename), "utf-8"));
        } catch (IOException exception) {
            Logger.logException(exception);
            return null;
        }
        StringBuilder builder = new StringBuilder();
        try {
            while (true) {
                // readLine strips line breaks, so the lines are joined with no separator.
                String buff = reader.readLine();
                if (buff == null) {
                    break;
                }
                builder.append(buff);
            }
        } catch (IOException exception) {
            Logger.logException(exception);
            // A read failure returns null. The finally block still closes the reader, whether the
            // read succeeded or failed.
            return null;
        } finally {
            try {
                reader.close();
            } catch (IOException exception) {
                Logger.logException(exception);
            }
        }
        return builder.toString();
    }
}
