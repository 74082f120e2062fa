package jalmelia.coupon.model.obsolete;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A store of the bundled store list (assets/stores.json, read by StoreLoader): its name and its
 * logo, the name of a drawable that StoreLoader may turn into a "drawable://" url.
 */
public class Store {

    private final String name;
    private String url;

    public Store(String name, String url) {
        this.name = name;
        this.url = url;
    }

    /**
     * One entry of the list ({"name": ..., "url": ...}). A missing name throws; an empty one gives
     * null, so the entry is skipped.
     */
    public static Store from(JSONObject json) throws JSONException {
        String name = json.getString("name");
        if (name.isEmpty()) {
            return null;
        }
        return new Store(name, json.optString("url", null));
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
