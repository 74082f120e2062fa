package jalmelia.coupon.tools.route;

/** Hears how a RouteDrawer's request ended, on the main thread. */
public interface RouteListener {
    void onRouteFound(RouteResult result);

    void onRouteError();
}
