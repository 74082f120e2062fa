package jalmelia.coupon.model.event;

/**
 * Event that lets filter coupons list. Could pass data that is relevant for filtering:
 * - filter - filter to apply
 * - data - extra data that may be needed for filtering
 */
public class CouponsFilterEvent {
    public String filter;
    public String[] data;

    public CouponsFilterEvent(String filter) {
        this.filter = filter;
    }

    public CouponsFilterEvent(String filter, String[] data) {
        this.filter = filter;
        this.data = data;
    }
}
