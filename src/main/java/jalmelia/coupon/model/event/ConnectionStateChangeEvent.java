package jalmelia.coupon.model.event;

/**
 * Event that general connectivity status has changed.
 */

public class ConnectionStateChangeEvent {
}
