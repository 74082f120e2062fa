package jalmelia.coupon.model.content.tabad;

/**
 * Configuration for the Tab Ad in the Matchup category.
 */
public class MatchupsTabAd extends ClickableTabAd {

}
