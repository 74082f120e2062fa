/*
 * Endpoints of the backend stand-in for the user events of api.ApiService (base
 * https://api.example/api/v1/): users.BackendUserRepository posts each event of a signed-in user
 * (UserEventLogger: like, open details, share). The actions the backend takes are in data/p6.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

final class P6Routes {
    private static final String API = "api.example/api/v1/";
    /** Events received per user id, while the JVM runs. */
    private static final Map<String, Integer> EVENTS = new HashMap<>();

    private P6Routes() {
    }

    static void register(BackendServer server) {
        // A user event (ApiService.postUserEvent): a JSON body with user_id and action; an event
        // without a user or with an action the backend does not take is refused (400). The answer
        // counts the events received for that user.
        server.route(API + "user/events", request -> {
            JSONObject event;
            try {
                event = new JSONObject(request.body == null ? "" : request.body);
            } catch (org.json.JSONException e) {
                return new BackendServer.Response(400, "application/json", "{\"statusCode\":400}");
            }
            String userId = event.optString("user_id", "");
            String action = event.optString("action", "");
            JSONArray actions = new JSONArray(server.data("p6/user_event_actions.json"));
            boolean known = false;
            for (int i = 0; i < actions.length(); i++) {
                if (actions.getString(i).equals(action)) known = true;
            }
            if (userId.isEmpty() || !known) {
                return new BackendServer.Response(400, "application/json", "{\"statusCode\":400}");
            }
            int count;
            synchronized (EVENTS) {
                count = EVENTS.getOrDefault(userId, 0) + 1;
                EVENTS.put(userId, count);
            }
            return Routes.json(new JSONObject().put("user_id", userId).put("events", count));
        });
    }
}
