/*
 * Endpoints of the embedded M2M location SDK's server, answered from
 * stubs/backend/data/places/m2m-locations.json; the nearby places and the gas stations (places/places.json,
 * places/petrol.json).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

final class PlacesRoutes {
    /** Locations farther than this from the user are not sent. */
    static final double NEARBY_METERS = 25_000;

    private PlacesRoutes() {
    }

    static void register(BackendServer server) {
        // GET locations?latitude&longitude[&check_in=true]: the campaign locations near the user,
        // nearest first (the SDK's geofences).
        server.route("api.example/m2m/locations", request -> {
            double lat = Double.parseDouble(request.param("latitude", "0"));
            double lng = Double.parseDouble(request.param("longitude", "0"));
            boolean checkInOnly = Boolean.parseBoolean(request.param("check_in", "false"));
            JSONArray all = new JSONArray(server.data("places/m2m-locations.json"));
            java.util.List<JSONObject> near = new java.util.ArrayList<>();
            for (int i = 0; i < all.length(); i++) {
                JSONObject l = all.getJSONObject(i);
                double d = meters(lat, lng, l.getDouble("latitude"), l.getDouble("longitude"));
                if (d <= NEARBY_METERS && (!checkInOnly || l.optBoolean("check_in"))) {
                    near.add(new JSONObject().put("id", l.getLong("id")).put("name", l.getString("name"))
                            .put("latitude", l.getDouble("latitude")).put("longitude", l.getDouble("longitude"))
                            .put("radius", l.getInt("radius")).put("distance", Math.round(d)));
                }
            }
            near.sort((a, b) -> Long.compare(a.optLong("distance"), b.optLong("distance")));
            return Routes.json(new JSONObject().put("locations", new JSONArray(near)));
        });
        // POST decision {location_id}: the engagement of that location, 404 for an unknown one.
        server.route("api.example/m2m/decision", request -> {
            long id = new JSONObject(request.body).getLong("location_id");
            JSONArray all = new JSONArray(server.data("places/m2m-locations.json"));
            for (int i = 0; i < all.length(); i++) {
                JSONObject l = all.getJSONObject(i);
                if (l.getLong("id") == id) {
                    return Routes.json(new JSONObject().put("payload", l.getJSONObject("engagement").put("location_id", id)));
                }
            }
            return new BackendServer.Response(404, "application/json", "{\"error\":\"unknown location\"}");
        });
        // The events the server only takes note of: the answer repeats what was received.
        for (String event : new String[] {"location-notify", "check-in", "beacon-notify", "beacon-exit"}) {
            server.route("api.example/m2m/" + event, request ->
                    Routes.json(new JSONObject().put("event", event).put("received", new JSONObject(request.body))));
        }
        // GET places/nearby?latitude&longitude&radius&types=a|b: the places of any of those types
        // within radius metres, nearest first (telvavio NearbyPlacesSearch).
        server.route("api.example/places/nearby", request -> {
            double lat = Double.parseDouble(request.param("latitude", "0"));
            double lng = Double.parseDouble(request.param("longitude", "0"));
            double radius = Double.parseDouble(request.param("radius", "300"));
            java.util.List<String> types = java.util.Arrays.asList(request.param("types", "").split("\\|"));
            JSONArray all = new JSONArray(server.data("places/places.json"));
            java.util.List<JSONObject> near = new java.util.ArrayList<>();
            for (int i = 0; i < all.length(); i++) {
                JSONObject p = all.getJSONObject(i);
                double d = meters(lat, lng, p.getDouble("latitude"), p.getDouble("longitude"));
                boolean typed = false;
                for (int t = 0; t < p.getJSONArray("types").length(); t++) {
                    typed |= types.contains(p.getJSONArray("types").getString(t));
                }
                if (d <= radius && typed) {
                    near.add(new JSONObject().put("id", p.getString("id")).put("name", p.getString("name"))
                            .put("types", p.getJSONArray("types")).put("distance", Math.round(d)));
                }
            }
            near.sort((a, b) -> Long.compare(a.optLong("distance"), b.optLong("distance")));
            return Routes.json(new JSONObject().put("results", new JSONArray(near)));
        });
        // GET petrol.php?lat&lng&zip: the gas stations within 10 km, nearest first, each with its
        // distance in miles as text (GasStationsActivity, through FeedApi.getGasStations).
        server.route("api.example/petrol.php", request -> {
            double lat = Double.parseDouble(request.param("lat", "0"));
            double lng = Double.parseDouble(request.param("lng", "0"));
            JSONArray all = new JSONArray(server.data("places/petrol.json"));
            java.util.List<JSONObject> near = new java.util.ArrayList<>();
            for (int i = 0; i < all.length(); i++) {
                JSONObject s = all.getJSONObject(i);
                JSONObject at = s.getJSONObject("GeoAddress").getJSONObject("LatLng");
                double d = meters(lat, lng, at.getDouble("Lat"), at.getDouble("Lng"));
                if (d <= 10_000) {
                    near.add(new JSONObject(s.toString()).put("distance", String.format(java.util.Locale.US, "%.1f", d / 1609.344)));
                }
            }
            near.sort((a, b) -> Double.compare(a.optDouble("distance"), b.optDouble("distance")));
            return Routes.json(new JSONObject().put("results", new JSONArray(near)));
        });
        // GET places/malls: the places the app has deals for (telvavio PlacesCacheManager).
        server.route("api.example/places/malls", request -> {
            JSONArray all = new JSONArray(server.data("places/places.json"));
            JSONArray withDeals = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject p = all.getJSONObject(i);
                if (p.optBoolean("has_deals")) {
                    withDeals.put(new JSONObject().put("id", p.getString("id")).put("name", p.getString("name")).put("types", p.getJSONArray("types")));
                }
            }
            return Routes.json(new JSONObject().put("results", withDeals));
        });
        // The engagement page the SDK's web view loads.
        server.route("cdn.example/m2m/webview.html", request -> new BackendServer.Response(200, "text/html; charset=utf-8",
                "<html><body><script>function preload(p){window.M2MWebView.send('m2m://interstitial/didFinishPreload');}"
                        + "function prepareToShow(){window.M2MWebView.send('m2m://interstitial/didFinishPrepareToShow');}"
                        + "function show(){window.M2MWebView.send('m2m://interstitial/didFinishShow');}"
                        + "function unload(){window.M2MWebView.send('m2m://interstitial/didFinishUnload');}</script></body></html>"));
    }

    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6_371_000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
