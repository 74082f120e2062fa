package memory;

/**
 * The app component's in-memory coupon cache (AppComponent.getCouponCache). Nothing in the app reads
 * from it or writes to it yet, so it holds no members.
 */
public class CouponCache {
}
