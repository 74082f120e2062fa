/*
 * Endpoints of the backend stand-in for the restaurant feed (app.feed.restaurant.RestaurantFeedRepository):
 * its first page at the address that the remote config's scrapping config builds for a ZIP code
 * (feed.example/restaurants.json?zip=), and the next pages through the app's API (remote.RestaurantApi:
 * api.example/api/v1/restaurants?page=&zip=&searchType=Zip). Both answer one page of the listing
 * {totalPages, currentPage, items} of the restaurants of data/restaurants/restaurants.json within
 * RADIUS_MILES of the ZIP code (its place: the middle of the restaurants that have it), nearest first,
 * PAGE_SIZE a page, each with its distance; a ZIP code without restaurants gets an empty listing.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class RestaurantRoutes {
    private static final int PAGE_SIZE = 3;
    private static final double RADIUS_MILES = 25;

    private RestaurantRoutes() {
    }

    static void register(BackendServer server) {
        server.route("feed.example/restaurants.json", request ->
                Routes.json(page(server, request.param("zip", ""), 1)));
        server.route("api.example/api/v1/restaurants", request -> {
            if (!"Zip".equals(request.param("searchType", ""))) {
                return new BackendServer.Response(400, "text/plain", "searchType: Zip");
            }
            // the API takes the ZIP code as a number: leading zeros are dropped
            String zip = String.format(Locale.US, "%05d", Integer.parseInt(request.param("zip", "0")));
            return Routes.json(page(server, zip, Math.max(1, Integer.parseInt(request.param("page", "1")))));
        });
    }

    private static JSONObject page(BackendServer server, String zip, int page) throws Exception {
        JSONArray all = new JSONArray(server.data("restaurants/restaurants.json"));
        double lat = 0, lng = 0;
        int inZip = 0;
        for (int i = 0; i < all.length(); i++) {
            JSONObject r = all.getJSONObject(i);
            if (r.getString("zip").equals(zip)) {
                lat += r.getDouble("lat");
                lng += r.getDouble("lng");
                inZip++;
            }
        }
        List<JSONObject> near = new ArrayList<>();
        for (int i = 0; inZip > 0 && i < all.length(); i++) {
            JSONObject r = new JSONObject(all.getJSONObject(i).toString());
            double miles = miles(lat / inZip, lng / inZip, r.getDouble("lat"), r.getDouble("lng"));
            r.remove("lat");
            r.remove("lng");
            if (miles <= RADIUS_MILES) near.add(r.put("distance", String.format(Locale.US, "%.1f mi", miles)));
        }
        near.sort(Comparator.comparingDouble(r -> Double.parseDouble(r.optString("distance").split(" ")[0])));
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(near.size(), page * PAGE_SIZE); i++) items.put(near.get(i));
        return new JSONObject().put("totalPages", (near.size() + PAGE_SIZE - 1) / PAGE_SIZE)
                .put("currentPage", page).put("items", items);
    }

    /** Great-circle distance in miles. */
    private static double miles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
