/*
 * Endpoints of the backend stand-in for the app's backend API (api.ApiService, base
 * https://api.example/api/v1/; the calls that send the user's ID token are answered only with a valid
 * one) and the list-sharing host of api.FeedApi (lists.example), answered from
 * the data set in data/api and from what earlier requests stored (registered devices, shared lists),
 * the business search the app reads from Yelp (api.yelp.com, network.GsonApiClient) and a stand-in of
 * the grocery store site that the coupon clipping engine drives (www.taltelin.com).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class ApiRoutes {
    private static final String API = "api.example/api/v1/";
    /** Registered devices by device id, and shared lists by their number; kept while the JVM runs. */
    private static final Map<String, Integer> DEVICES = new LinkedHashMap<>();
    private static final Map<Integer, String> LISTS = new LinkedHashMap<>();
    /** The last push token sent, by token type. */
    private static final Map<String, String> TOKENS = new LinkedHashMap<>();

    private ApiRoutes() {
    }

    static void register(BackendServer server) {
        registerBusinessSearch(server);
        registerGrocerySite(server);
        // The store list (ApiService.getStores): every store of the data set, by name, for a signed-in
        // user (401 without one).
        server.route(API + "stores", request -> uid(request) == null ? UNAUTHORIZED : Routes.json(stores(server, false)));
        // Without a user (getStoresWithoutAuth): only the stores marked public.
        server.route(API + "stores/public", request -> Routes.json(stores(server, true)));
        // Promo code search (searchPromoCodes): codes whose title or code, or whose store's name or
        // query, holds q (case ignored); codes whose expiry (epoch seconds) has passed are left out.
        // Only for a signed-in user (401 without one).
        server.route(API + "promo-codes/search", request -> {
            if (uid(request) == null) return UNAUTHORIZED;
            String q = request.param("q", "").trim().toLowerCase(Locale.ROOT);
            Map<Long, JSONObject> byId = new LinkedHashMap<>();
            JSONArray stores = new JSONArray(server.data("api/stores.json"));
            for (int i = 0; i < stores.length(); i++) byId.put(stores.getJSONObject(i).getLong("id"), stores.getJSONObject(i));
            JSONArray codes = new JSONArray(server.data("api/promo_codes.json"));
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
        // A store's checkout script (ApiService.getCoupons, EncryptedCouponsSource), for a signed-in user
        // (401 without one): the scan script of data/api/checkout_script.js for a store with
        // auto_promo, an empty one for the others, 404 for a store not in the data set; the store is
        // named by its name or by its query (the checkout opened from a deal's store is given the query). It goes
        // out encrypted as the app decrypts it: a JSON string "base64 IV:base64 ciphertext", AES-CBC
        // with the first 32 characters of "uid-token" as the key.
        server.route(API + "coupons/script", request -> {
            String uid = uid(request);
            if (uid == null) return UNAUTHORIZED;
            JSONArray stores = new JSONArray(server.data("api/stores.json"));
            for (int i = 0; i < stores.length(); i++) {
                JSONObject store = stores.getJSONObject(i);
                String named = request.param("store", "").trim();
                if (store.getString("name").equalsIgnoreCase(named) || store.getString("query").equalsIgnoreCase(named)) {
                    String script = store.optBoolean("auto_promo") ? server.data("api/checkout_script.js") : "";
                    return Routes.json(JSONObject.quote(encrypt(script, (uid + "-" + token(request)).substring(0, 32))));
                }
            }
            return new BackendServer.Response(404, "application/json", "{\"statusCode\":404}");
        });
        // A shop deals list (a content tab's source, read with the ShopDeal schema): the deals of the
        // data set.
        server.route("cdn.example/shop_deals.json", request -> Routes.json(new JSONArray(server.data("api/shop_deals.json"))));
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
        // A registered device's subscriptions (getSubscriptions, from BillingService at the main screen's
        // start): the stand-in grants no paid period, so the list is empty; unknown devices get 404.
        server.route(API + "subscriptions", request -> {
            if (!"GET".equals(request.method)) return new BackendServer.Response(405, "text/plain", "GET only");
            synchronized (DEVICES) {
                if (!DEVICES.containsValue(parse(request.param("registered_device_id", "")))) return new BackendServer.Response(404, "application/json", "{\"statusCode\":404}");
            }
            return Routes.json(new JSONObject().put("statusCode", 200).put("data", new JSONArray()));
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
        // the next number and served at the share_url, which ImportListDialog reads back. The lists that
        // other users shared (data/api/shared_lists.json) come first.
        try {
            JSONArray shared = new JSONArray(server.data("api/shared_lists.json"));
            for (int i = 0; i < shared.length(); i++) share(server, shared.getJSONObject(i).toString());
        } catch (Exception e) {
            throw new IllegalStateException("data/api/shared_lists.json", e);
        }
        server.route("lists.example/todo/", request -> {
            if (!"POST".equals(request.method)) return new BackendServer.Response(405, "text/plain", "POST only");
            new JSONObject(request.body); // only JSON is taken
            return Routes.json(new JSONObject().put("result", "ok").put("share_url", "http://lists.example/todo/" + share(server, request.body)));
        });
    }

    /** Keeps a shared list under the next number and serves it there; returns the number. */
    private static int share(BackendServer server, String body) {
        int n;
        synchronized (LISTS) {
            n = 1 + LISTS.size();
            LISTS.put(n, body);
        }
        server.route("lists.example/todo/" + n, get -> new BackendServer.Response(200, "application/json; charset=utf-8", body));
        return n;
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
            JSONArray all = new JSONArray(server.data("api/businesses.json"));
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

    /** Signed-in sessions of the grocery site stand-in, each with the product ids it clipped. */
    private static final Map<String, java.util.Set<String>> SESSIONS = new LinkedHashMap<>();

    /**
     * A stand-in for the grocery store site that the clipping engine drives (site.login.Site:
     * www.taltelin.com, its /signin and /savings/cl/coupons pages), with the elements its scripts look
     * for: the sign-in form (SignIn-emailInput, SignIn-passwordInput, SignIn-submitButton, and
     * SignIn-errorMessage after wrong credentials), and the coupon cards (CouponCard-wrapper, CouponCardNew,
     * CouponCard-content with h2 aria-label, h3, CouponExpiration, img, and a CouponActionButton whose
     * data-testid holds the product id and whose label is "Clip" or "Unclip"), with the count label
     * (data-qa coupons-count-format). The sign-in answer stores the session as a cookie from its script
     * (the stand-in sends no headers), and the coupons page reads its state with it.
     */
    static void registerGrocerySite(BackendServer server) {
        String host = "www.taltelin.com";
        server.route(host + "/", request -> html("<h1>Grocery store</h1><a href=\"/savings/cl/coupons\">Coupons</a>"));
        server.route(host + "/signin", request -> {
            if ("POST".equals(request.method)) {
                Map<String, String> form = BackendServer.query(request.body);
                JSONArray accounts = new JSONObject(server.data("api/grocery_site.json")).getJSONArray("accounts");
                for (int i = 0; i < accounts.length(); i++) {
                    JSONObject a = accounts.getJSONObject(i);
                    if (a.getString("email").equalsIgnoreCase(form.getOrDefault("email", ""))
                            && a.getString("password").equals(form.getOrDefault("password", ""))) {
                        String session = Integer.toHexString((a.getString("email") + SESSIONS.size()).hashCode());
                        synchronized (SESSIONS) {
                            SESSIONS.put(session, new java.util.LinkedHashSet<>());
                        }
                        return html("<script>document.cookie = \"session=" + session + "; path=/\";"
                                + " location.replace(\"/savings/cl/coupons\")</script>");
                    }
                }
                return html(signInForm() + "<div id=\"SignIn-errorMessage\">Wrong e-mail or password</div>");
            }
            return html(signInForm());
        });
        // The coupons page builds its cards in the browser from /savings/state, with the session the
        // sign-in stored as a cookie; the card wrapper is added last, once the buttons are in place.
        server.route(host + "/savings/cl/coupons", request -> html("<div id=\"page\"></div><script>"
                + "var m = document.cookie.match(/session=([^;]+)/); var session = m ? m[1] : '';"
                + "function clipCoupon(b, id) { var x = new XMLHttpRequest(); x.open('POST', '/savings/clip?session=' + session + '&id=' + id);"
                + " x.onload = function () { b.setAttribute('aria-label', 'Unclip ' + b.getAttribute('aria-label').replace(/^Clip /, '')); b.textContent = 'Unclip'; }; x.send(); }"
                + "var x = new XMLHttpRequest(); x.open('GET', '/savings/state?session=' + session); x.onload = function () {"
                + " var st = JSON.parse(x.responseText); var page = document.getElementById('page'); var html = '';"
                + " if (!st.signedIn) { html += '<button onclick=\"location.href=\\'/signin\\'\">Sign in to clip coupons</button>'; }"
                + " else { html += '<span data-qa=\"coupons-count-format\">' + st.coupons.length + ' coupons</span>'; }"
                + " html += '<div class=\"CouponCard-wrapper\">'; st.coupons.forEach(function (c) {"
                + "  html += '<div class=\"CouponCardNew\"><div class=\"CouponCard-content\"><img src=\"' + c.image + '\"><h2 aria-label=\"' + c.title + '\">' + c.title + '</h2><h3>' + c.savings + '</h3><div class=\"CouponExpiration\">' + c.expires + '</div>';"
                + "  if (st.signedIn) { var done = st.clipped.indexOf(c.productId) >= 0; html += '<button class=\"CouponActionButton\" data-testid=\"clip-' + c.productId + '\" aria-label=\"' + (done ? 'Unclip ' : 'Clip ') + c.title + '\" onclick=\"clipCoupon(this, \\'' + c.productId + '\\')\">' + (done ? 'Unclip' : 'Clip') + '</button>'; }"
                + "  html += '</div></div>'; }); page.innerHTML = html + '</div>'; }; x.send();"
                + "</script>"));
        // What the coupons page shows for a session: signed in or not, the coupons, and those it clipped.
        server.route(host + "/savings/state", request -> {
            java.util.Set<String> clipped;
            synchronized (SESSIONS) {
                clipped = SESSIONS.get(request.param("session", ""));
            }
            JSONObject state = new JSONObject().put("signedIn", clipped != null)
                    .put("coupons", new JSONObject(server.data("api/grocery_site.json")).getJSONArray("coupons"))
                    .put("clipped", new JSONArray(clipped == null ? java.util.List.of() : new java.util.ArrayList<>(clipped)));
            return Routes.json(state);
        });
        // Clipping one coupon for a signed-in session: 204; an unknown session gets 401.
        server.route(host + "/savings/clip", request -> {
            synchronized (SESSIONS) {
                java.util.Set<String> clipped = SESSIONS.get(request.param("session", ""));
                if (clipped == null) return new BackendServer.Response(401, "text/plain", "sign in first");
                clipped.add(request.param("id", ""));
            }
            return new BackendServer.Response(204, "text/plain", "");
        });
    }

    private static String signInForm() {
        return "<form method=\"post\" action=\"/signin\">"
                + "<input id=\"SignIn-emailInput\" name=\"email\" type=\"email\">"
                + "<input id=\"SignIn-passwordInput\" name=\"password\" type=\"password\">"
                + "<button id=\"SignIn-submitButton\" type=\"submit\">Sign in</button></form>";
    }

    private static BackendServer.Response html(String body) {
        return new BackendServer.Response(200, "text/html; charset=utf-8", "<!doctype html><html><body>" + body + "</body></html>");
    }

    private static JSONArray stores(BackendServer server, boolean publicOnly) throws Exception {
        JSONArray all = new JSONArray(server.data("api/stores.json"));
        java.util.List<JSONObject> kept = new java.util.ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject s = all.getJSONObject(i);
            if (!publicOnly || s.optBoolean("public")) kept.add(s);
        }
        kept.sort((a, b) -> a.optString("name").compareToIgnoreCase(b.optString("name")));
        return new JSONArray(kept);
    }

    private static final BackendServer.Response UNAUTHORIZED =
            new BackendServer.Response(401, "application/json", "{\"statusCode\":401}");

    /** The ID token the request carries in its Authorization header (as the app sends it, or "Bearer ..."). */
    private static String token(BackendServer.Request request) {
        String header = request.headers.getFirst("Authorization");
        return header == null ? "" : header.replaceFirst("^Bearer\\s+", "").trim();
    }

    /** The user of the request's ID token (a JWT whose claims name user_id), or null when it has none. */
    private static String uid(BackendServer.Request request) {
        String[] parts = token(request).split("\\.", -1);
        if (parts.length != 3) return null;
        try {
            JSONObject claims = new JSONObject(new String(java.util.Base64.getUrlDecoder().decode(parts[1]),
                    java.nio.charset.StandardCharsets.UTF_8));
            String uid = claims.optString("user_id", "");
            return uid.isEmpty() || claims.optLong("exp") < System.currentTimeMillis() / 1000 ? null : uid;
        } catch (RuntimeException | org.json.JSONException e) {
            return null;
        }
    }

    private static String encrypt(String text, String key) throws Exception {
        byte[] iv = new byte[16];
        new java.security.SecureRandom().nextBytes(iv);
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(
                key.getBytes(java.nio.charset.StandardCharsets.UTF_8), "AES"), new javax.crypto.spec.IvParameterSpec(iv));
        java.util.Base64.Encoder b64 = java.util.Base64.getEncoder();
        return b64.encodeToString(iv) + ":" + b64.encodeToString(cipher.doFinal(text.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
