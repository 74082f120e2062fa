/*
 * The endpoints of the backend stand-in (see BackendServer), each computing its answer from the request
 * and the data set in stubs/backend/data.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

final class Routes {
    private Routes() {
    }

    static void register(BackendServer server) {
        PlacesRoutes.register(server);
        // The keyword feed (app.data.KeywordFetcher): {"keywords":[{id, keyword, timestamp, title}]},
        // the keywords of the data set, newest first; "since" (a timestamp) keeps the newer ones.
        server.route("feed.example/keywords.jsdb", request -> {
            JSONArray all = new JSONArray(server.data("keywords.json"));
            String since = request.param("since", "");
            java.util.List<JSONObject> kept = new java.util.ArrayList<>();
            for (int i = 0; i < all.length(); i++) {
                JSONObject k = all.getJSONObject(i);
                if (k.getString("timestamp").compareTo(since) > 0) kept.add(k);
            }
            kept.sort((a, b) -> b.optString("timestamp").compareTo(a.optString("timestamp")));
            return json(new JSONObject().put("keywords", new JSONArray(kept)));
        });
        DealFeedRoutes.register(server);
        WidgetRoutes.register(server);
        SurveysAndFreeListingsRoutes.register(server);
        PrintRoutes.register(server);
        ApiRoutes.register(server);
        BeaconRoutes.register(server);
        DeepLinkRoutes.register(server);
        UserRoutes.register(server);
        ProductRoutes.register(server);
        LocalFeedRoutes.register(server);
        DailyDealsRoutes.register(server);
        RemoteConfigRoutes.register(server);
        AppSiteRoutes.register(server);
        RestaurantRoutes.register(server);
        NearbyDealsRoutes.register(server);
        LeaderboardRoutes.register(server);
        PicturesAndDealPagesRoutes.register(server);
    }

    static BackendServer.Response json(Object body) {
        return new BackendServer.Response(200, "application/json; charset=utf-8", body.toString());
    }
}
