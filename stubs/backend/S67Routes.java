/*
 * Endpoints of the backend stand-in for the app's backend API (api.ApiService, base
 * https://api.example/api/v1/) and the list-sharing host of api.FeedApi (lists.example), answered from
 * the data set in data/s67 and from what earlier requests stored (registered devices, shared lists),
 * and the business search the app reads from Yelp (api.yelp.com, network.GsonApiClient).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class S67Routes {
    private static final String API = "api.example/api/v1/";
    /** Registered devices by device id, and shared lists by their number; kept while the JVM runs. */
    private static final Map<String, Integer> DEVICES = new LinkedHashMap<>();
    private static final Map<Integer, String> LISTS = new LinkedHashMap<>();
    /** The last push token sent, by token type. */
    private static final Map<String, String> TOKENS = new LinkedHashMap<>();

    private S67Routes() {
    }

    static void register(BackendServer server) {
        registerBusinessSearch(server);
        // The store list (ApiService.getStores): every store of the data set, by name.
        server.route(API + "stores", request -> Routes.json(stores(server, false)));
        // Without a user (getStoresWithoutAuth): only the stores marked public.
        server.route(API + "stores/public", request -> Routes.json(stores(server, true)));
        // Promo code search (searchPromoCodes): codes whose title or code, or whose store's name or
        // query, holds q (case ignored); codes whose expiry (epoch seconds) has passed are left out.
        server.route(API + "promo-codes/search", request -> {
            String q = request.param("q", "").trim().toLowerCase(Locale.ROOT);
            Map<Long, JSONObject> byId = new LinkedHashMap<>();
            JSONArray stores = new JSONArray(server.data("s67/stores.json"));
            for (int i = 0; i < stores.length(); i++) byId.put(stores.getJSONObject(i).getLong("id"), stores.getJSONObject(i));
            JSONArray codes = new JSONArray(server.data("s67/promo_codes.json"));
            JSONArray found = new JSONArray();
            long now = System.currentTimeMillis() / 1000;
            for (int i = 0; i < codes.length(); i++) {
                JSONObject c = codes.getJSONObject(i);
                if (!c.isNull("expires") && c.getLong("expires") < now) continue;
                JSONObject store = byId.get(c.getLong("store_id"));
                String text = (c.getString("title") + " " + c.getString("code") + " "
                        + (store == null ? "" : store.getString("name") + " " + store.getString("query"))).toLowerCase(Locale.ROOT);
                if (!q.isEmpty() && text.contains(q)) found.put(c);
            }
            return Routes.json(found);
        });
        // Device registration (registerDevice): the same device id always gets the same number.
        server.route(API + "subscriptions/devices", request -> {
            String deviceId = BackendServer.query(request.body).getOrDefault("device_id", "");
            if (deviceId.isEmpty()) return new BackendServer.Response(400, "application/json", "{\"statusCode\":400}");
            int id;
            synchronized (DEVICES) {
                id = DEVICES.computeIfAbsent(deviceId, k -> 1001 + DEVICES.size());
            }
            return Routes.json(new JSONObject().put("statusCode", 200).put("registeredDeviceId", id));
        });
        // A share link for a registered device (generateShareLink); unknown devices get 404.
        server.route(API + "subscriptions/share-link", request -> {
            String id = request.param("registered_device_id", "");
            synchronized (DEVICES) {
                if (!DEVICES.containsValue(parse(id))) return new BackendServer.Response(404, "application/json", "{\"statusCode\":404}");
            }
            return Routes.json(new JSONObject().put("shortLink", "https://links.example/s/" + id));
        });
        // The device's push token (ApiService.sendToken, TokenRepository): a form with token and
        // token_type; kept per token type, 204. A request without a token is refused (400).
        server.route(API + "devices/token", request -> {
            Map<String, String> form = BackendServer.query(request.body);
            String token = form.getOrDefault("token", "");
            if (token.isEmpty()) return new BackendServer.Response(400, "text/plain", "token missing");
            synchronized (TOKENS) {
                TOKENS.put(form.getOrDefault("token_type", ""), token);
            }
            return new BackendServer.Response(204, "text/plain", "");
        });
        // The user's settings (ApiService.updateSettings, UserSettingsRepositoryImpl): a JSON body with
        // the two e-mail flags (and the favourite store ids); 204, or 400 when a flag is missing.
        server.route(API + "user/settings", request -> {
            JSONObject body = new JSONObject(request.body.isEmpty() ? "{}" : request.body);
            if (!body.has("coupon_emails_daily") || !body.has("coupon_emails_hourly")) {
                return new BackendServer.Response(400, "text/plain", "coupon_emails_daily and coupon_emails_hourly required");
            }
            return new BackendServer.Response(204, "text/plain", "");
        });
        // A shared shopping list (FeedApi.uploadFile, ShareListDialog): the uploaded JSON is kept under
        // the next number and served at the share_url, which ImportListDialog reads back.
        server.route("lists.example/todo/", request -> {
            if (!"POST".equals(request.method)) return new BackendServer.Response(405, "text/plain", "POST only");
            new JSONObject(request.body); // only JSON is taken
            int n;
            synchronized (LISTS) {
                n = 1 + LISTS.size();
                LISTS.put(n, request.body);
            }
            final String body = request.body;
            server.route("lists.example/todo/" + n, get -> new BackendServer.Response(200, "application/json; charset=utf-8", body));
            return Routes.json(new JSONObject().put("result", "ok").put("share_url", "http://lists.example/todo/" + n));
        });
    }

    /**
     * The business search (network.GsonApiClient, Yelp Fusion's /v3/businesses/search): the businesses
     * of the data set within 10 km of latitude/longitude whose name or categories hold term (case
     * ignored), nearest first, with the total count.
     */
    static void registerBusinessSearch(BackendServer server) {
        server.route("api.yelp.com/v3/businesses/search", request -> {
            double lat = Double.parseDouble(request.param("latitude", "0"));
            double lng = Double.parseDouble(request.param("longitude", "0"));
            String term = request.param("term", "").toLowerCase(Locale.ROOT);
            JSONArray all = new JSONArray(server.data("s67/businesses.json"));
            java.util.List<JSONObject> near = new java.util.ArrayList<>();
            for (int i = 0; i < all.length(); i++) {
                JSONObject b = all.getJSONObject(i);
                JSONObject at = b.getJSONObject("coordinates");
                double km = distanceKm(lat, lng, at.getDouble("latitude"), at.getDouble("longitude"));
                String text = (b.getString("name") + " " + b.optString("categories")).toLowerCase(Locale.ROOT);
                if (km <= 10 && text.contains(term)) {
                    near.add(b.put("distance", km * 1000));
                }
            }
            near.sort((a, b) -> Double.compare(a.optDouble("distance"), b.optDouble("distance")));
            return Routes.json(new JSONObject().put("total", near.size()).put("businesses", new JSONArray(near)));
        });
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JSONArray stores(BackendServer server, boolean publicOnly) throws Exception {
        JSONArray all = new JSONArray(server.data("s67/stores.json"));
        java.util.List<JSONObject> kept = new java.util.ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject s = all.getJSONObject(i);
            if (!publicOnly || s.optBoolean("public")) kept.add(s);
        }
        kept.sort((a, b) -> a.optString("name").compareToIgnoreCase(b.optString("name")));
        return new JSONArray(kept);
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
