package jalmelia.coupon.tools.route;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/** A route found by RouteDrawer: its points in order, its length in meters and its time in seconds. */
public class RouteResult {
    public final List<LatLng> points;
    public final long meters;
    public final long seconds;

    public RouteResult(List<LatLng> points, long meters, long seconds) {
        this.points = points;
        this.meters = meters;
        this.seconds = seconds;
    }
}
