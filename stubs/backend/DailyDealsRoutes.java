/*
 * Stand-in for the daily deals site that app.groupon.feed.GrouponRepository scrapes: a browse page per
 * area (https://www.groupon.com/browse/<area>, the area the app names from the user's location) and per
 * area and category (/browse/<area>/<category>), paged by "page". Like the site, each page carries its
 * deal cards as Next.js page data (script#__NEXT_DATA__, Apollo state browseDealFeed cards, prices in
 * cents). The deals are in data/dailydeals/daily_deals.json.
 * Also the sweepstakes tab's content (the address the remote setting android_sweepstakes_source_url
 * names, read by DynamicContentSource with the "sweepstakes" schema): the running sweepstakes of
 * data/dailydeals/sweepstakes.json, those whose end date has passed left out.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class DailyDealsRoutes {
    private static final String SITE = "www.groupon.com";
    private static final int PAGE_SIZE = 3;

    private DailyDealsRoutes() {
    }

    static void register(BackendServer server) {
        JSONArray deals;
        // One browse page per area of the data set, and one per area and category of the app's list.
        Set<String> areas = new LinkedHashSet<>();
        try {
            deals = new JSONArray(server.data("dailydeals/daily_deals.json"));
            for (int i = 0; i < deals.length(); i++) areas.add(deals.getJSONObject(i).getString("area"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        String[] categories = {"things-to-do", "food-and-drink", "beauty-and-spas", "health-and-fitness", "automotive", "home-services"};
        server.route("cdn.example/sweepstakes.json", request -> {
            JSONArray all = new JSONArray(server.data("dailydeals/sweepstakes.json"));
            String today = java.time.LocalDate.now().toString();
            JSONArray running = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getString("ends").compareTo(today) >= 0) running.put(all.getJSONObject(i));
            }
            return Routes.json(running);
        });
        for (String area : areas) {
            server.route(SITE + "/browse/" + area, request -> page(deals, area, null, request));
            for (String category : categories) {
                server.route(SITE + "/browse/" + area + "/" + category, request -> page(deals, area, category, request));
            }
        }
    }

    /** The area's deals (of one category, or all), PAGE_SIZE a page; past the last page, no cards. */
    private static BackendServer.Response page(JSONArray deals, String area, String category, BackendServer.Request request) throws Exception {
        int page = Math.max(1, Integer.parseInt(request.param("page", "1")));
        List<JSONObject> matching = new ArrayList<>();
        for (int i = 0; i < deals.length(); i++) {
            JSONObject d = deals.getJSONObject(i);
            if (d.getString("area").equals(area) && (category == null || d.getString("category").equals(category))) matching.add(d);
        }
        JSONArray cards = new JSONArray();
        StringBuilder figures = new StringBuilder();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(matching.size(), page * PAGE_SIZE); i++) {
            JSONObject d = matching.get(i);
            String url = "https://" + SITE + "/deals/" + d.getString("slug");
            int price = d.getInt("price"), value = d.getInt("value");
            JSONObject card = new JSONObject()
                    .put("title", d.getString("title"))
                    .put("url", url)
                    .put("prices", new JSONObject()
                            .put("price", new JSONObject().put("amount", price))
                            .put("strikeThroughPrice", new JSONObject().put("amount", value)))
                    .put("discountPercentage", Math.round(100 - price * 100.0 / value))
                    .put("imageUrls", new JSONObject().put("large", "https://img.grouponcdn.com/deal/" + d.getString("slug") + ".jpg"))
                    .put("merchant", new JSONObject().put("name", d.getString("merchant")));
            if (!d.isNull("lat")) {
                card.put("locationsSummary", new JSONObject().put("closest", new JSONObject().put("lat", d.getDouble("lat")).put("lng", d.getDouble("lng"))));
            }
            cards.put(card);
            figures.append("<figure data-deal-id=\"").append(d.getString("slug")).append("\"><a href=\"").append(url).append("\"><h3>")
                    .append(d.getString("title")).append("</h3></a></figure>\n");
        }
        String query = "browseDealFeed({\"area\":\"" + area + "\",\"category\":" + (category == null ? "null" : "\"" + category + "\"")
                + ",\"page\":" + page + "})";
        JSONObject nextData = new JSONObject().put("props", new JSONObject().put("pageProps", new JSONObject()
                .put("__APOLLO_STATE__", new JSONObject().put("ROOT_QUERY", new JSONObject().put(query, new JSONObject().put("cards", cards))))));
        String html = "<!DOCTYPE html><html><head><title>Deals in " + area + "</title></head><body>\n"
                + "<header><nav><a href=\"/browse/" + area + "\">All deals</a></nav></header>\n"
                + "<main id=\"pull-results\">\n" + figures + "</main>\n"
                + "<script id=\"__NEXT_DATA__\" type=\"application/json\">" + nextData + "</script>\n"
                + "</body></html>\n";
        return new BackendServer.Response(200, "text/html; charset=utf-8", html);
    }
}
