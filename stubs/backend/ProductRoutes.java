/*
 * Endpoint of the backend stand-in for the product search of api.FeedApi (products.php: searchProducts
 * and search), which the store page and the products screen read, answered from data/products/products.json
 * (each product with its store and its price, as the app's Product reads them).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;

final class ProductRoutes {
    private static final int PAGE_SIZE = 10;

    private ProductRoutes() {
    }

    static void register(BackendServer server) {
        // Products whose search term, name or store name holds q or category (case ignored), PAGE_SIZE a
        // page (the store page sends the store's query, the products screen the store's name). The app
        // (products.ProductRepository.fetchRankedProducts) sends its 1-based page number in "limit"
        // and its partner id in "last_id"; a page past the end is empty, which ends the app's paging.
        server.route("api.example/products.php", request -> {
            String q = request.param("q", "").trim().toLowerCase(Locale.ROOT);
            String category = request.param("category", "").trim().toLowerCase(Locale.ROOT);
            int page = Math.max(1, Integer.parseInt(request.param("limit", "1")));
            JSONArray all = new JSONArray(server.data("products/products.json"));
            JSONArray found = new JSONArray();
            int match = 0;
            for (int i = 0; i < all.length(); i++) {
                JSONObject p = all.getJSONObject(i);
                String text = (p.getString("searchterm") + " " + p.getString("announcementTitle") + " "
                        + p.getJSONObject("merchant").getString("name")).toLowerCase(Locale.ROOT);
                if ((q.isEmpty() || !text.contains(q)) && (category.isEmpty() || !text.contains(category))) continue;
                if (match++ / PAGE_SIZE == page - 1) found.put(p);
            }
            return Routes.json(new JSONObject().put("default_open_deals", found));
        });
    }
}
