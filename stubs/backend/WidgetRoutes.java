/*
 * Endpoints of the backend stand-in for the widgets: the word-of-the-day text
 * of the home-screen widget (SurveyWidgetClient, fetched hourly by WidgetUpdateTask, shown by
 * WordWidget).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.ZoneOffset;

final class WidgetRoutes {
    private WidgetRoutes() {
    }

    static void register(BackendServer server) {
        // The widget text, as a wiki API answer: query.pages.<id>.revisions[0]["*"] holds
        // "{{wotd|word|type|definition|date}}". The word is the one of the day of the request (UTC),
        // or of the day given as "day" (yyyy-mm-dd); the page id is its place in the data set.
        server.route("www.surveynotify.com/widget.php", request -> {
            JSONArray words = new JSONArray(server.data("widget/words.json"));
            String day = request.param("day", "");
            LocalDate date = day.isEmpty() ? LocalDate.now(ZoneOffset.UTC) : LocalDate.parse(day);
            int index = date.getDayOfYear() % words.length();
            JSONObject w = words.getJSONObject(index);
            String markup = "{{wotd|" + w.getString("word") + "|" + w.getString("type") + "|"
                    + w.getString("definition") + "|" + date + "}}";
            JSONObject page = new JSONObject()
                    .put("pageid", index + 1)
                    .put("title", "Word of the day")
                    .put("revisions", new JSONArray().put(new JSONObject().put("*", markup)));
            return Routes.json(new JSONObject().put("query",
                    new JSONObject().put("pages", new JSONObject().put(String.valueOf(index + 1), page))));
        });
    }
}
