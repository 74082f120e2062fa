/*
 * Endpoints of the backend stand-in for the surveys and free stuff: the survey panel's native surveys, which
 * app.cytatro.survey.SurveyFetcher reads as a JSON array of {id, rank, time, value}; and a Craigslist
 * search page (free stuff), which app.craigslist.CraigslistFeedRepository reads with its selectors.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class SurveysAndFreeListingsRoutes {
    private SurveysAndFreeListingsRoutes() {
    }

    static void register(BackendServer server) {
        try {
            registerSurveys(server);
            registerFreeListings(server);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("surveys or free listings data unreadable", e);
        }
    }

    private static void registerSurveys(BackendServer server) throws IOException, JSONException {
        // external-panelist/{client}/{panelist}/native-surveys, on the production and the QA host:
        // one route per panelist of the data set (a panelist that it lacks gets 404). The answer is
        // that panelist's surveys, only those of "placementId" when it is given, lowest rank first.
        JSONArray panelists = new JSONArray(server.data("surveys/native_surveys.json"));
        for (int i = 0; i < panelists.length(); i++) {
            JSONObject panelist = panelists.getJSONObject(i);
            String path = "/api/v1/external-panelist/" + panelist.getString("client") + "/"
                    + panelist.getString("panelist") + "/native-surveys";
            BackendServer.Route route = request -> {
                String placement = request.param("placementId", "");
                JSONArray surveys = panelist.getJSONArray("surveys");
                List<JSONObject> kept = new ArrayList<>();
                for (int j = 0; j < surveys.length(); j++) {
                    JSONObject s = surveys.getJSONObject(j);
                    if (placement.isEmpty() || placement.equals(s.getString("placement"))) kept.add(s);
                }
                kept.sort((a, b) -> Long.compare(a.optLong("rank"), b.optLong("rank")));
                JSONArray answer = new JSONArray();
                for (JSONObject s : kept) {
                    answer.put(new JSONObject().put("id", s.getString("id")).put("rank", s.getLong("rank"))
                            .put("time", s.getLong("time")).put("value", s.getDouble("value")));
                }
                return Routes.json(answer);
            };
            server.route("api.example" + path, route);
            server.route("qa-api.example" + path, route);
        }
    }

    private static void registerFreeListings(BackendServer server) throws IOException, JSONException {
        // sfbay.craigslist.org/search/{category}: a search results page (li.result-row rows) of the data
        // set's listings in that category, newest first; "query" keeps the titles that contain it.
        JSONArray listings = new JSONArray(server.data("freelistings/free_listings.json"));
        List<String> categories = new ArrayList<>();
        for (int i = 0; i < listings.length(); i++) {
            String category = listings.getJSONObject(i).getString("category");
            if (!categories.contains(category)) categories.add(category);
        }
        for (String category : categories) {
            server.route("sfbay.craigslist.org/search/" + category, request -> {
                String query = request.param("query", "").toLowerCase();
                List<JSONObject> kept = new ArrayList<>();
                for (int i = 0; i < listings.length(); i++) {
                    JSONObject l = listings.getJSONObject(i);
                    if (l.getString("category").equals(category) && l.getString("title").toLowerCase().contains(query)) kept.add(l);
                }
                kept.sort((a, b) -> b.optString("posted").compareTo(a.optString("posted")));
                StringBuilder rows = new StringBuilder();
                for (JSONObject l : kept) {
                    String href = "https://" + request.host + "/" + l.getString("area") + "/" + category + "/d/"
                            + l.getString("slug") + "/" + l.getLong("id") + ".html";
                    rows.append("<li class=\"result-row\"><a href=\"").append(href).append("\" class=\"result-image\" data-ids=\"")
                            .append(l.getString("image_ids")).append("\"></a><div class=\"result-info\"><time class=\"result-date\" datetime=\"")
                            .append(l.getString("posted")).append("\">").append(l.getString("posted")).append("</time><a href=\"")
                            .append(href).append("\" class=\"result-title hdrlnk\">").append(l.getString("title"))
                            .append("</a><span class=\"result-hood\"> ").append(l.getString("hood")).append("</span></div></li>");
                }
                return new BackendServer.Response(200, "text/html; charset=utf-8",
                        "<html><body><ul class=\"rows\">" + rows + "</ul></body></html>");
            });
        }
    }
}
