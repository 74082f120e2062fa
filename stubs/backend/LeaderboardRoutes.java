/*
 * Endpoint of the backend stand-in for the rewards leaderboard (api.ApiService.getLeaderboard, read
 * by app.list.numbered.LeaderboardSource): the members of data/leaderboard with points, most points
 * first, as rows {title: name, detail: "1,250 points"}. A request without the app's api_key or the
 * user's ID token is refused (401).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class LeaderboardRoutes {
    private LeaderboardRoutes() {
    }

    static void register(BackendServer server) {
        server.route("api.example/api/v1/rewards/leaderboard", request -> {
            if (request.param("api_key", "").isEmpty() || request.headers.getFirst("Authorization") == null) {
                return new BackendServer.Response(401, "application/json", "{\"statusCode\":401}");
            }
            JSONArray members = new JSONArray(server.data("leaderboard/leaderboard.json"));
            List<JSONObject> ranked = new ArrayList<>();
            for (int i = 0; i < members.length(); i++) {
                if (members.getJSONObject(i).getLong("points") > 0) ranked.add(members.getJSONObject(i));
            }
            ranked.sort((a, b) -> Long.compare(b.optLong("points"), a.optLong("points")));
            JSONArray rows = new JSONArray();
            for (JSONObject member : ranked) {
                rows.put(new JSONObject().put("title", member.getString("name"))
                        .put("detail", String.format(java.util.Locale.US, "%,d points", member.getLong("points"))));
            }
            return Routes.json(rows);
        });
    }
}
