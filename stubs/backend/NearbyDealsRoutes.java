/*
 * Endpoints of the backend stand-in for the deals near the user: the deals carousel
 * (jalmelia.coupon.CarouselActivity through tools.deals.DealsLoadTask: the address of the string
 * deals_url with the user's lat/lng, or a list's own address) and the carousel fragment's partner
 * offers (jalmelia.coupon.api.DealRepository). The deals and offers are in data/nearbydeals; each
 * place is a lat/lng, the distance is computed from the request's.
 * Also the maps directions service that a nearby deal's details asks for the way there
 * (tools.route.RouteDrawer, maps.googleapis.com): with no road map here, the route is the straight
 * line between the two points, its time at a steady driving or walking speed.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class NearbyDealsRoutes {
    private static final String SITE = "deals.example/";
    /** Deals farther than this from the user are not near. */
    private static final double RADIUS_MILES = 25;

    private NearbyDealsRoutes() {
    }

    static void register(BackendServer server) {
        // The deals within RADIUS_MILES of lat/lng, nearest first, as the app's Deal items (ends
        // "hours_left" after the request); a request without a location is refused (400).
        server.route(SITE + "nearby_deals.php", request -> {
            double lat, lng;
            try {
                lat = Double.parseDouble(request.param("lat", ""));
                lng = Double.parseDouble(request.param("lng", ""));
            } catch (NumberFormatException e) {
                return new BackendServer.Response(400, "application/json", "{\"statusCode\":400}");
            }
            List<JSONObject> near = new ArrayList<>();
            JSONArray all = new JSONArray(server.data("nearbydeals/nearby_deals.json"));
            for (int i = 0; i < all.length(); i++) {
                JSONObject deal = all.getJSONObject(i);
                if (miles(lat, lng, deal) <= RADIUS_MILES) near.add(deal);
            }
            near.sort((a, b) -> Double.compare(miles(lat, lng, a), miles(lat, lng, b)));
            return Routes.json(asDeals(near));
        });
        server.route("maps.googleapis.com/maps/api/directions/json", NearbyDealsRoutes::directions);
        // A list of its own (CarouselActivity's json_url): the deals of the data set marked featured.
        server.route(SITE + "featured_deals.php", request -> {
            List<JSONObject> featured = new ArrayList<>();
            JSONArray all = new JSONArray(server.data("nearbydeals/nearby_deals.json"));
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).optBoolean("featured")) featured.add(all.getJSONObject(i));
            }
            return Routes.json(asDeals(featured));
        });
        // The partner's offers of the kinds named in "keywords" (comma-separated), nearest to lat/lng
        // first when given, from "offset" at most "limit" of them.
        server.route(SITE + "offers.php", request -> {
            List<String> kinds = Arrays.asList(request.param("keywords", "").split(","));
            List<JSONObject> kept = new ArrayList<>();
            JSONArray all = new JSONArray(server.data("nearbydeals/partner_offers.json"));
            for (int i = 0; i < all.length(); i++) {
                if (kinds.contains(all.getJSONObject(i).getString("kind"))) kept.add(all.getJSONObject(i));
            }
            if (!request.param("lat", "").isEmpty() && !request.param("lng", "").isEmpty()) {
                double lat = Double.parseDouble(request.param("lat", "")), lng = Double.parseDouble(request.param("lng", ""));
                kept.sort((a, b) -> Double.compare(miles(lat, lng, a), miles(lat, lng, b)));
            }
            int offset = Math.max(0, Integer.parseInt(request.param("offset", "0")));
            int limit = Math.max(0, Integer.parseInt(request.param("limit", "20")));
            return Routes.json(new JSONArray(kept.subList(Math.min(offset, kept.size()), Math.min(offset + limit, kept.size()))));
        });
    }

    /** One route of one leg and one step, in the directions service's shape; a point that is no lat,lng is an INVALID_REQUEST. */
    private static BackendServer.Response directions(BackendServer.Request request) throws org.json.JSONException {
        String[] from = request.param("origin", "").split(","), to = request.param("destination", "").split(",");
        JSONObject start, end;
        try {
            start = new JSONObject().put("lat", Double.parseDouble(from[0])).put("lng", Double.parseDouble(from[1]));
            end = new JSONObject().put("lat", Double.parseDouble(to[0])).put("lng", Double.parseDouble(to[1]));
        } catch (RuntimeException e) {
            return Routes.json(new JSONObject().put("status", "INVALID_REQUEST").put("routes", new JSONArray()));
        }
        double meters = miles(start.getDouble("lat"), start.getDouble("lng"), end) * 1609.344;
        long seconds = Math.round(meters / ("walking".equals(request.param("mode", "")) ? 1.4 : 13.4));
        JSONObject distance = new JSONObject().put("value", Math.round(meters)), duration = new JSONObject().put("value", seconds);
        JSONObject step = new JSONObject().put("start_location", start).put("end_location", end).put("distance", distance).put("duration", duration);
        JSONObject leg = new JSONObject().put("start_location", start).put("end_location", end).put("distance", distance)
                .put("duration", duration).put("steps", new JSONArray().put(step));
        return Routes.json(new JSONObject().put("status", "OK").put("routes", new JSONArray().put(new JSONObject().put("legs", new JSONArray().put(leg)))));
    }

    /** The data set's deals in the shape of the app's Deal (Gson names), ending hours_left from now. */
    private static JSONArray asDeals(List<JSONObject> deals) throws org.json.JSONException {
        java.text.SimpleDateFormat iso = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.US);
        iso.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        JSONArray out = new JSONArray();
        for (JSONObject deal : deals) {
            JSONObject d = new JSONObject(deal.toString());
            d.remove("featured");
            if (d.has("hours_left")) {
                d.put("endAt", iso.format(new java.util.Date(System.currentTimeMillis() + (long) (d.getDouble("hours_left") * 3600_000L))));
                d.remove("hours_left");
            }
            out.put(d);
        }
        return out;
    }

    /** Great-circle miles from lat/lng to the place's lat/lng. */
    private static double miles(double lat, double lng, JSONObject place) {
        double dLat = Math.toRadians(place.optDouble("lat") - lat), dLng = Math.toRadians(place.optDouble("lng") - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(place.optDouble("lat"))) * Math.pow(Math.sin(dLng / 2), 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
