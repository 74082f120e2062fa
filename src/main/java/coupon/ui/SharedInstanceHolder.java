/*
 * Exposes one eagerly created, stateless instance through INSTANCE.
 */
package coupon.ui;

public final class SharedInstanceHolder {

    public static final SharedInstanceHolder INSTANCE = new SharedInstanceHolder();
}
