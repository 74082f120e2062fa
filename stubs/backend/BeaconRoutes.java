/*
 * Endpoints of the embedded beacon SDK's server (com.dratelin), answered from
 * stubs/backend/data/beacons/beacons.json: the customer's config, the events, the beacon info with its
 * campaigns, and the SDK's error reports.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;

final class BeaconRoutes {
    static final String BASE = "api.example/dratelin";

    private BeaconRoutes() {
    }

    static void register(BackendServer server) {
        try {
            registerAll(server);
        } catch (Exception e) {
            throw new IllegalStateException("l08 routes: unreadable data set", e);
        }
    }

    private static void registerAll(BackendServer server) throws Exception {
        JSONObject data = new JSONObject(server.data("beacons/beacons.json"));
        // POST v2/config {common payload}: the regions to monitor and an upload token for this app and
        // advertising id; 400 without an advertising id.
        server.route(BASE + "/v2/config", request -> {
            JSONObject payload = new JSONObject(request.body);
            String idFA = payload.has("idFA") ? payload.getJSONObject("idFA").optString("id", "") : "";
            if (idFA.isEmpty()) {
                return new BackendServer.Response(400, "application/json", "{\"error\":\"no idFA\"}");
            }
            String token = "upload-" + sha256(payload.optString("appId") + "/" + idFA).substring(0, 16);
            return Routes.json(new JSONObject().put("beaconRegions", data.getJSONArray("regions")).put("authToken", token));
        });
        // POST v2/events and v2/customevents {common payload with its event}: the type taken; 400
        // without an event.
        for (String path : new String[] {"/v2/events", "/v2/customevents"}) {
            server.route(BASE + path, request -> {
                JSONObject event = new JSONObject(request.body).optJSONObject("event");
                if (event == null || !event.has("code")) {
                    return new BackendServer.Response(400, "application/json", "{\"error\":\"no event\"}");
                }
                return Routes.json(new JSONObject().put("received", event.getString("code")));
            });
        }
        // POST v2/beacons/search/ibeacon/UUID/MAJOR/MINOR/info {common payload}: where the beacon is and
        // its campaigns that haven't ended; any other beacon is not found (404).
        JSONArray beacons = data.getJSONArray("beacons");
        for (int i = 0; i < beacons.length(); i++) {
            JSONObject beacon = beacons.getJSONObject(i);
            server.route(BASE + "/v2/beacons/search/ibeacon/" + beacon.getString("uuid") + "/" + beacon.getInt("major")
                    + "/" + beacon.getInt("minor") + "/info", request -> {
                JSONArray running = new JSONArray();
                JSONArray campaigns = beacon.getJSONArray("campaigns");
                for (int c = 0; c < campaigns.length(); c++) {
                    JSONObject campaign = campaigns.getJSONObject(c);
                    if (!LocalDate.parse(campaign.getString("ends")).isBefore(LocalDate.now())) {
                        running.put(campaign);
                    }
                }
                JSONObject location = new JSONObject().put("venue", beacon.getJSONObject("venue"))
                        .put("nearPOIs", beacon.getJSONArray("nearPOIs"));
                return Routes.json(new JSONObject().put("location", location).put("campaigns", running));
            });
        }
        // POST sentry/store {error report}: its id.
        server.route(BASE + "/sentry/store", request ->
                Routes.json(new JSONObject().put("id", new JSONObject(request.body).optString("event_id"))));
    }

    private static String sha256(String text) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
