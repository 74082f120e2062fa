package jalmelia.coupon.model.content.tabad;

/**
 * Configuration for the Tab Ad.
 */
public class BlackFridayTabAd  extends ClickableTabAd{

}
