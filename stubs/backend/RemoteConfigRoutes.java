/*
 * Endpoint of the backend stand-in for the app's remote config (the Firebase Remote Config stand-in's
 * fetch): GET remoteconfig.example/config?app=<package> answers the config of that app, a JSON object
 * of keys and string values, from data/remoteconfig/<package>.json; an app without one gets 404.
 */
package backend;

import java.nio.file.NoSuchFileException;

import org.json.JSONObject;

final class RemoteConfigRoutes {
    private RemoteConfigRoutes() {
    }

    static void register(BackendServer server) {
        server.route("remoteconfig.example/config", request -> {
            String app = request.param("app", "");
            if (!app.matches("[A-Za-z0-9_.]+")) {
                return new BackendServer.Response(400, "text/plain", "app: a package name");
            }
            try {
                return Routes.json(new JSONObject(server.data("remoteconfig/" + app + ".json")));
            } catch (NoSuchFileException e) {
                return new BackendServer.Response(404, "text/plain", "no config for " + app);
            }
        });
    }
}
