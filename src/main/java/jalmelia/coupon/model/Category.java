/*
 * Lists the feed categories, each with a display label, a main-feed flag, a visibility flag, a
 * can-be-disabled flag and a Filter. The constructors chain down to the five-argument one and fill
 * in defaults. forNameOrNull maps a label back to its constant.
 */
package jalmelia.coupon.model;

import app.data.CouponUtils;

/**
 * BLACKFRIDAY("Black Friday", true, true) uses the (String, boolean, boolean) constructor, so it
 * gets isVisible true, canBeDisabled true and Filter.NONE. RESTAURANTS gets isVisible true,
 * canBeDisabled true and Filter.RESTAURANTS, which makes isFilterable true.
 */
public enum Category {
    @SuppressWarnings("WeakerAccess")
    LATEST("Latest", true, true, false, Filter.NONE),
    @SuppressWarnings("WeakerAccess")
    DAILY_DEALS("Daily Deals", false, true, true, Filter.NONE),
    @SuppressWarnings("WeakerAccess")
    SHOP("Shop", false, true, true, Filter.NONE),
    @SuppressWarnings("WeakerAccess")
    LOCAL("Local", false, false, true, Filter.NONE),
    @SuppressWarnings("WeakerAccess")
    BLACKFRIDAY("Black Friday", true, true),
    @SuppressWarnings("WeakerAccess")
    FAVORITES("Favorites", true, false),
    @SuppressWarnings("WeakerAccess")
    WEEKLY("Weekly Ads", false),
    @SuppressWarnings("WeakerAccess")
    MATCHUPS("Matchups", false, false),
    @SuppressWarnings("WeakerAccess")
    RESTAURANTS("Restaurants", true, Filter.RESTAURANTS),
    @SuppressWarnings("WeakerAccess")
    STORES("Stores", true, Filter.STORES),
    @SuppressWarnings("WeakerAccess")
    EXPIRATION("Expiration", true, Filter.EXPIRATION),
    @SuppressWarnings("WeakerAccess")
    ALPHABETICAL("Alphabetical", true),
    /**
     * The label "Dolistz" differs from the constant's identifier, and lookups by label go through
     * this string; the label "Grocery" belongs to GROCERY_STUFF.
     */
    @SuppressWarnings("WeakerAccess")
    GROCERY("Dolistz", false, true, true, Filter.NONE),
    @SuppressWarnings("WeakerAccess")
    WEB("Web", false, true, true, Filter.NONE),
    @SuppressWarnings("WeakerAccess")
    RECENT("Recent", false, true, true, Filter.NONE),
    @SuppressWarnings("WeakerAccess")
    FREE_STUFF("Free Stuff", false, true, true, Filter.NONE),
    @SuppressWarnings("WeakerAccess")
    PRICE_MONITOR("Price Watch", false, true, true, Filter.NONE),
    @SuppressWarnings("WeakerAccess")
    SWEEPSTAKES("Sweepstakes", false, true, true, Filter.NONE),
    @SuppressWarnings("WeakerAccess")
    SURVEYS("Surveys", false, true, false, Filter.NONE),
    @SuppressWarnings("WeakerAccess")
    EARNINGS("Earnings", false, false, true, Filter.NONE),
    @SuppressWarnings("WeakerAccess")
    GROCERY_STUFF("Grocery", false, false, true, Filter.NONE);


    /**
     * The display label, such as "Weekly Ads"; the built-in name() still gives the identifier
     * WEEKLY.
     */
    final String name;
    final boolean isMainFeed;
    final Filter filter;
    /**
     * This is the only non-final field, so each constant's visibility is one value that the whole
     * process shares.
     */
    boolean isVisible;
    final boolean canBeDisabled;


    /**
     * Runs the query and every constant's label through CouponUtils.normalizeKeyword, then
     * compares them without regard to case. The first match in declaration order is returned, and
     * null means no label matched.
     */
    public static Category forNameOrNull(String name) {
        // Clean up and normalize name
        String title = CouponUtils.normalizeKeyword(name);

        // Find the category with that name
        for (Category cat : values()) {
            // Skip if the normalized name doesn't match
            if (!CouponUtils.normalizeKeyword(cat.name).equalsIgnoreCase(title)) {
                continue;
            }


            // Found it, return
            return cat;
        }

        // Not found
        return null;
    }

    public Filter getFilter() {
        return filter;
    }

    public String getName() {
        return name;
    }

    public boolean isCanBeDisabled() {
        return canBeDisabled;
    }

    /**
     * True only for RESTAURANTS, STORES and EXPIRATION, the constants given a Filter other than
     * NONE.
     */
    public boolean isFilterable() {
        return filter != Filter.NONE;
    }

    public boolean isMainFeed() {
        return isMainFeed;
    }

    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Defaults to visible, can be disabled and Filter.NONE; WEEKLY and ALPHABETICAL use this
     * constructor.
     */
    Category(String name, boolean isMainFeed) {
        this(name, isMainFeed, true, Filter.NONE);
    }
    Category(String name, boolean isMainFeed, boolean isVisible) {
        this(name, isMainFeed, isVisible, Filter.NONE);
    }
    Category(String name, boolean isMainFeed, Filter filter) {
        this(name, isMainFeed, true, filter);
    }
    /**
     * Every constructor except the five-argument one ends here, so canBeDisabled is true unless
     * the five-argument form is called directly.
     */
    Category(String name, boolean isMainFeed, boolean isVisible, Filter filter) {
        this(name, isMainFeed, isVisible, true, filter);
    }
    Category(String name, boolean isMainFeed, boolean isVisible, boolean canBeDisabled, Filter filter) {
        this.name = name;
        this.isMainFeed = isMainFeed;
        this.filter = filter;
        this.isVisible = isVisible;
        this.canBeDisabled = canBeDisabled;
    }
}
