/*
 * The app's own site (www.app-site.example) as the backend stand-in serves it: its deals page, which
 * the main screen's Web tab shows at the address that the remote config names (android_web_tab_url),
 * the page of data/appsite/deals.html.
 */
package backend;

final class AppSiteRoutes {
    private AppSiteRoutes() {
    }

    static void register(BackendServer server) {
        server.route("www.app-site.example/deals", request ->
                new BackendServer.Response(200, "text/html; charset=utf-8", server.data("appsite/deals.html")));
    }
}
