/*
 * Endpoints of the backend stand-in whose answers are read into the models
 * of jalmelia.coupon.model: the deal feed, read into GrouponDealsWrapper / Deal, and the hot products
 * feed, read into LindenIndianSite / LindenIndianItem; and the upload of the user's data that the main
 * screen sends when it loads the deals.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Base64;
import java.util.ArrayList;
import java.util.List;

final class DealFeedRoutes {
    private DealFeedRoutes() {
    }

    static void register(BackendServer server) {
        // The main deal feed: the wrapper of the data set, its "deals" cut to those still running at the
        // time of the request (no endAt, or endAt later), newest addedAt first. The app reads it from
        // the feed API (CouponRepository.getDefaultOpenFeed), and from the CDN when that fails
        // (fallbackMainFeed).
        BackendServer.Route mainFeed = request -> {
            JSONObject feed = new JSONObject(server.data("dealfeed/main_feed.json"));
            JSONArray all = feed.getJSONArray("deals");
            Instant now = Instant.now();
            List<JSONObject> running = new ArrayList<>();
            for (int i = 0; i < all.length(); i++) {
                JSONObject deal = all.getJSONObject(i);
                String endAt = deal.optString("endAt", "");
                if (endAt.isEmpty() || Instant.parse(endAt).isAfter(now)) running.add(deal);
            }
            running.sort((a, b) -> b.optString("addedAt").compareTo(a.optString("addedAt")));
            feed.put("deals", new JSONArray(running));
            return Routes.json(feed);
        };
        server.route("api.example/v2_default_open_json_feed_all.php", mainFeed);
        server.route("cdn.example/main_feed.json", mainFeed);
        // The user's data (FeedApi.sendNotification, from NewLayoutActivity's load through
        // CouponUtils.encodeUserData): page_id is the Base64 of the JSON of a UserData. It is taken (204)
        // when it holds one with its timestamp, else refused (400).
        server.route("api.example/send_notification.php", request -> {
            try {
                JSONObject userData = new JSONObject(new String(Base64.getMimeDecoder().decode(request.param("page_id", "")),
                        StandardCharsets.UTF_8));
                userData.getLong("timestamp");
                return new BackendServer.Response(204, "text/plain", "");
            } catch (IllegalArgumentException | org.json.JSONException e) {
                return new BackendServer.Response(400, "text/plain", "page_id is no user data: " + e.getMessage());
            }
        });
        // The weekly circular (CouponRepository.getWeeklyCircular): the wrapper of the data set.
        server.route("cdn.example/weekly_circular.json", request -> Routes.json(new JSONObject(server.data("dealfeed/weekly_circular.json"))));
        // The hot products feed (CouponRepository.getHotProducts): the sites of the data set; "site"
        // keeps only the sites of that title (case ignored).
        server.route("api.example/hot_products.php", request -> {
            JSONArray all = new JSONArray(server.data("dealfeed/hot_products.json"));
            String site = request.param("site", "");
            JSONArray kept = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject s = all.getJSONObject(i);
                if (site.isEmpty() || s.optString("title").equalsIgnoreCase(site)) kept.put(s);
            }
            return Routes.json(kept);
        });
    }
}
