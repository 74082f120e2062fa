/*
 * Endpoints of the backend stand-in for the user events of api.ApiService (base
 * https://api.example/api/v1/): users.BackendUserRepository posts each event of a signed-in user
 * (UserEventLogger: like, open details, share). The actions the backend takes are in data/user.
 * It also answers the signed-in user's paid surveys (ApiService.fetchApiToken, read by
 * GlobalSurveyInteractor), from data/user/user_surveys.json, and the store's product pages that the
 * price watch re-prices from (AmazonPriceFetcher, www.amazon.com/dp/{ASIN}), from
 * data/user/store_products.json. The questionnaire's answers (ApiService.updateProfileMetaData,
 * getProfileMetaData) are kept and given back there too, and the signed-in user's profile is
 * answered from data/user/user_profiles.json.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

final class UserRoutes {
    private static final String API = "api.example/api/v1/";
    /** Events received per user id, while the JVM runs. */
    private static final Map<String, Integer> EVENTS = new HashMap<>();
    /** The questionnaire's answers kept per user, while the JVM runs. */
    private static final Map<String, JSONArray> ANSWERS = new java.util.concurrent.ConcurrentHashMap<>();

    private UserRoutes() {
    }

    static void register(BackendServer server) {
        // The user's surveys: those of the data set still open today ("ends" not passed), as
        // UserSurvey items {id, name, description, reward, url, length}; a request without the
        // app's api_key or without the user's ID token is refused (401).
        server.route(API + "user/surveys", request -> {
            if (request.param("api_key", "").isEmpty() || request.headers.getFirst("Authorization") == null) {
                return new BackendServer.Response(401, "application/json", "{\"statusCode\":401}");
            }
            String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
            JSONArray all = new JSONArray(server.data("user/user_surveys.json"));
            JSONArray open = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject survey = all.getJSONObject(i);
                if (survey.getString("ends").compareTo(today) >= 0) {
                    survey.remove("ends");
                    open.put(survey);
                }
            }
            return Routes.json(open);
        });
        // The signed-in user's profile (ApiService.getUserProfile, UserProfile's fields): the member of
        // data/user/user_profiles.json with the e-mail of the request's ID token (its name, points,
        // whether the survey questionnaire is done); an e-mail the data set lacks is a new member with
        // none of these. A request without an e-mail user's ID token is refused (401).
        server.route(API + "user/profile", request -> {
            String email = tokenEmail(request);
            if (email == null) {
                return new BackendServer.Response(401, "application/json", "{\"statusCode\":401}");
            }
            JSONObject profile = new JSONObject().put("email", email).put("reward_points", 0)
                    .put("active_rewards_v2", new JSONArray()).put("questionnaire_completed", false);
            JSONArray members = new JSONArray(server.data("user/user_profiles.json"));
            for (int i = 0; i < members.length(); i++) {
                JSONObject member = members.getJSONObject(i);
                if (member.getString("email").equalsIgnoreCase(email)) {
                    for (String key : new String[] {"name", "reward_points", "questionnaire_completed"}) profile.put(key, member.get(key));
                }
            }
            return Routes.json(profile);
        });
        // The questionnaire's answers (PUT): {"metadata": [{key, value}...]}, kept for the user of
        // the ID token (its e-mail, else the token); a GET gives back those kept ({"metadata": []}
        // before any). A PUT body without the list, or an entry without a key, is refused (400), a
        // request without the user's ID token (401); the PUT's answer counts the answers taken.
        server.route(API + "user/profile/metadata", request -> {
            String email = tokenEmail(request);
            String user = email != null ? email : request.headers.getFirst("Authorization");
            if (user == null) {
                return new BackendServer.Response(401, "application/json", "{\"statusCode\":401}");
            }
            if ("GET".equals(request.method)) {
                return Routes.json(new JSONObject().put("metadata", ANSWERS.getOrDefault(user, new JSONArray())));
            }
            JSONArray answers;
            try {
                answers = new JSONObject(request.body == null ? "" : request.body).getJSONArray("metadata");
                for (int i = 0; i < answers.length(); i++) {
                    if (answers.getJSONObject(i).optString("key", "").isEmpty()) throw new org.json.JSONException("no key");
                }
            } catch (org.json.JSONException e) {
                return new BackendServer.Response(400, "application/json", "{\"statusCode\":400}");
            }
            ANSWERS.put(user, answers);
            return Routes.json(new JSONObject().put("saved", answers.length()));
        });
        // A product page per product of the data set: its title, its price in the page's price
        // block (whole and fraction), its "About this item" points. A real product page is tens of
        // kilobytes and the price fetcher takes a shorter one for a bot check, so the page carries
        // the store's footer links up to that size. An unknown product has no page (404).
        try {
            JSONArray products = new JSONArray(server.data("user/store_products.json"));
            for (int i = 0; i < products.length(); i++) {
                JSONObject product = products.getJSONObject(i);
                server.route("www.amazon.com/dp/" + product.getString("asin"), request -> productPage(product));
            }
        } catch (java.io.IOException | org.json.JSONException e) {
            throw new IllegalStateException("backend stand-in: store products unreadable", e);
        }
        // A user event (ApiService.postUserEvent): a JSON body with user_id and action; an event
        // without a user or with an action the backend does not take is refused (400). The answer
        // counts the events received for that user.
        server.route(API + "user/events", request -> {
            JSONObject event;
            try {
                event = new JSONObject(request.body == null ? "" : request.body);
            } catch (org.json.JSONException e) {
                return new BackendServer.Response(400, "application/json", "{\"statusCode\":400}");
            }
            String userId = event.optString("user_id", "");
            String action = event.optString("action", "");
            JSONArray actions = new JSONArray(server.data("user/user_event_actions.json"));
            boolean known = false;
            for (int i = 0; i < actions.length(); i++) {
                if (actions.getString(i).equals(action)) known = true;
            }
            if (userId.isEmpty() || !known) {
                return new BackendServer.Response(400, "application/json", "{\"statusCode\":400}");
            }
            int count;
            synchronized (EVENTS) {
                count = EVENTS.getOrDefault(userId, 0) + 1;
                EVENTS.put(userId, count);
            }
            return Routes.json(new JSONObject().put("user_id", userId).put("events", count));
        });
    }

    /** The e-mail claim of the request's ID token (an unsigned JWT), or null without one. */
    private static String tokenEmail(BackendServer.Request request) {
        String header = request.headers.getFirst("Authorization");
        String[] parts = header == null ? new String[0] : header.replaceFirst("^Bearer\\s+", "").trim().split("\\.", -1);
        if (parts.length != 3) return null;
        try {
            String email = new JSONObject(new String(java.util.Base64.getUrlDecoder().decode(parts[1]),
                    java.nio.charset.StandardCharsets.UTF_8)).optString("email", "");
            return email.isEmpty() ? null : email;
        } catch (RuntimeException | org.json.JSONException e) {
            return null;
        }
    }

    private static BackendServer.Response productPage(JSONObject product) throws org.json.JSONException {
        String[] price = String.format(java.util.Locale.US, "%.2f", product.getDouble("price")).split("\\.");
        StringBuilder page = new StringBuilder("<!doctype html><html><head><title>")
                .append(product.getString("title")).append("</title></head><body><div id=\"dp\">")
                .append("<h1 id=\"productTitle\">").append(product.getString("title")).append("</h1>")
                .append("<span class=\"a-price\"><span class=\"a-price-whole\">").append(price[0])
                .append("<span class=\"a-price-decimal\">.</span></span><span class=\"a-price-fraction\">")
                .append(price[1]).append("</span></span><ul id=\"feature-bullets\">");
        JSONArray about = product.getJSONArray("about");
        for (int i = 0; i < about.length(); i++) {
            page.append("<li>").append(about.getString(i)).append("</li>");
        }
        page.append("</ul></div><footer>");
        for (int i = 1; page.length() < 6000; i++) {
            page.append("<a href=\"/gp/help/").append(i).append("\">Help topic ").append(i).append("</a> ");
        }
        return new BackendServer.Response(200, "text/html; charset=utf-8", page.append("</footer></body></html>").toString());
    }
}
