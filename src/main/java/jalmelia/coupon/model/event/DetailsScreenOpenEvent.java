package jalmelia.coupon.model.event;

/**
 * Event that details screen is now open.
 */

public class DetailsScreenOpenEvent {
}
