/*
 * Endpoints of the backend stand-in for the local deals feed (FeedApi.getMailDeals, read into
 * jalmelia.coupon.model.localfeed.LocalMerchant / LocalDeal / Option) and the related stores'
 * deals (FeedApi.getRelatedStores, read into RelatedDealsWrapper / Deal), answered from the data sets
 * mmail.json and related_stores.json.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

final class LocalFeedRoutes {
    private LocalFeedRoutes() {
    }

    static void register(BackendServer server) {
        // GET mmail.php?lat&lng: the merchants of the data set whose first coupon option lies within
        // PlacesRoutes.NEARBY_METERS of the user, nearest first.
        server.route("api.example/mmail.php", request -> {
            double lat = Double.parseDouble(request.param("lat", "0"));
            double lng = Double.parseDouble(request.param("lng", "0"));
            JSONArray all = new JSONArray(server.data("localfeed/mmail.json"));
            List<JSONObject> near = new ArrayList<>();
            List<Double> distances = new ArrayList<>();
            for (int i = 0; i < all.length(); i++) {
                JSONObject merchant = all.getJSONObject(i);
                JSONObject at = merchant.getJSONArray("coupons").getJSONObject(0)
                        .getJSONArray("options").getJSONObject(0).getJSONObject("location");
                double d = PlacesRoutes.meters(lat, lng, at.getDouble("lat"), at.getDouble("lng"));
                if (d <= PlacesRoutes.NEARBY_METERS) {
                    int k = 0;
                    while (k < distances.size() && distances.get(k) <= d) k++;
                    near.add(k, merchant);
                    distances.add(k, d);
                }
            }
            return Routes.json(new JSONArray(near));
        });
        // GET related_stores.php: the wrapper of the data set, its "related" deals cut to those still
        // running at the time of the request (no endAt, or endAt later).
        server.route("api.example/related_stores.php", request -> {
            JSONObject wrapper = new JSONObject(server.data("localfeed/related_stores.json"));
            JSONArray all = wrapper.getJSONArray("related");
            JSONArray running = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                String endAt = all.getJSONObject(i).optString("endAt", "");
                if (endAt.isEmpty() || Instant.parse(endAt).isAfter(Instant.now())) running.put(all.getJSONObject(i));
            }
            return Routes.json(wrapper.put("related", running));
        });
    }
}
