/*
 * Endpoints of the backend stand-in whose answers are read into the models
 * of jalmelia.coupon.model: the deal feed, read into GrouponDealsWrapper / Deal, and the hot products
 * feed, read into LindenIndianSite / LindenIndianItem.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

final class DealFeedRoutes {
    private DealFeedRoutes() {
    }

    static void register(BackendServer server) {
        // The main deal feed (CouponRepository.fallbackMainFeed): the wrapper of the data set, its
        // "deals" cut to those still running at the time of the request (no endAt, or endAt later),
        // newest addedAt first.
        server.route("cdn.example/main_feed.json", request -> {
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
