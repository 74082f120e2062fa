package jalmelia.coupon.tools.route;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jalmelia.coupon.tools.Logger2;

/**
 * Asks the maps directions service for the route between two points (off the main thread) and,
 * when asked to, draws it on the map as a line; the listener hears the route, or that there is
 * none (no answer, a status other than OK, no route), on the main thread.
 */
public class RouteDrawer {
    private static final String TAG = "RouteDrawer";
    private static final String DIRECTIONS_URL = "https://maps.googleapis.com/maps/api/directions/json?origin=%s,%s&destination=%s,%s&mode=%s";

    private final GoogleMap map;
    private final LatLng from;
    private final LatLng to;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private RouteListener routeListener;

    public RouteDrawer(GoogleMap map, LatLng from, LatLng to) {
        this.map = map;
        this.from = from;
        this.to = to;
    }

    public void setRouteListener(RouteListener routeListener) {
        this.routeListener = routeListener;
    }

    /** Looks the route up; drawOnMap draws it when found, walking asks for a walking route rather than a driving one. */
    public void start(final boolean drawOnMap, boolean walking) {
        final String url = String.format(Locale.US, DIRECTIONS_URL, from.latitude, from.longitude, to.latitude, to.longitude,
                walking ? "walking" : "driving");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final RouteResult route = request(url);
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (route == null) {
                            if (routeListener != null) routeListener.onRouteError();
                            return;
                        }
                        if (drawOnMap) {
                            map.addPolyline(new PolylineOptions().addAll(route.points).width(8).color(Color.rgb(30, 136, 229)));
                        }
                        if (routeListener != null) routeListener.onRouteFound(route);
                    }
                });
            }
        }, TAG).start();
    }

    /** The first route of the answer: the start of each step of its first leg, then the leg's end. */
    private static RouteResult request(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
                JSONObject answer = new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
                JSONArray routes = answer.optJSONArray("routes");
                if (!"OK".equals(answer.optString("status")) || routes == null || routes.length() == 0) return null;
                JSONObject leg = routes.getJSONObject(0).getJSONArray("legs").getJSONObject(0);
                JSONArray steps = leg.getJSONArray("steps");
                List<LatLng> points = new ArrayList<>();
                for (int i = 0; i < steps.length(); i++) points.add(point(steps.getJSONObject(i).getJSONObject("start_location")));
                points.add(point(leg.getJSONObject("end_location")));
                return new RouteResult(points, leg.getJSONObject("distance").getLong("value"), leg.getJSONObject("duration").getLong("value"));
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Logger2.logException(TAG, "no route from " + url, e);
            return null;
        }
    }

    private static LatLng point(JSONObject location) throws org.json.JSONException {
        return new LatLng(location.getDouble("lat"), location.getDouble("lng"));
    }
}
