/*
 * Endpoint of the backend stand-in for the coupon details screen (v2) opened by the /go/<couponId> deep
 * link with the id only: content.ContentSource reads the coupon by its id.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.Instant;

final class DeepLinkRoutes {
    private DeepLinkRoutes() {
    }

    static void register(BackendServer server) {
        // One coupon, in the deal format of the feeds (jalmelia.coupon.model.Deal): "id" picks a coupon of
        // the data set. An unknown or missing id, or a coupon that has ended (endAt before the time of the
        // request), answers 404.
        server.route("api.example/coupon.php", request -> {
            JSONArray all = new JSONArray(server.data("deeplink/coupons.json"));
            String id = request.param("id", "");
            for (int i = 0; i < all.length(); i++) {
                JSONObject coupon = all.getJSONObject(i);
                if (!coupon.getString("id").equals(id)) continue;
                String endAt = coupon.optString("endAt", "");
                if (!endAt.isEmpty() && !Instant.parse(endAt).isAfter(Instant.now())) {
                    return new BackendServer.Response(404, "text/plain", "coupon " + id + " has ended");
                }
                return Routes.json(coupon);
            }
            return new BackendServer.Response(404, "text/plain", "no coupon " + id);
        });
    }
}
