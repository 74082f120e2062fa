/*
 * Holds an immutable house-ad value type, two fixed ad pools and a companion manager that serves
 * ads from them. A static initializer builds three restaurant ads and twelve affiliate ads, each
 * with a click URL ending in "t=". HouseAdManager picks an ad at random from a pool and returns a
 * copy whose click URL has the current time in milliseconds appended, so the pooled originals are
 * not modified. Interstitial choice and the cadence check rely on counters kept in one private
 * SharedPreferences file. The same file holds session flags that resetSessionFlags clears.
 */
package jalmelia.coupon.feature.content.dynamic_feed.feature.ads.ui;

import androidx.annotation.DrawableRes;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import jalmelia.coupon.R;

public final class HouseAd {
    @NotNull public final String headline;
    @NotNull public final String body;
    @NotNull public final String callToAction;
    @DrawableRes public final int iconRes;
    @DrawableRes public final int imageRes;
    @NotNull public final String clickUrl;
    /**
     * Seven final fields are set once in the constructor; equals, hashCode and toString cover all
     * of them, so a copy with a different click URL is a different value.
     */
    @NotNull public final HouseAdCategory category;

    /**
     * Companion instance; the manager holds no fields, so its state lives in SharedPreferences
     * reached through the Context passed to each call.
     */
    @NotNull public static final HouseAdManager companion = new HouseAdManager(null);
    /**
     * The same drawable that every bundled ad uses as its icon.
     */
    public static final int defaultIconRes = R.drawable.ic_house_ad_olpe;

    /**
     * Both pools are fixed lists built once in the static block below, before any manager method
     * can read them; their order is the listing order.
     */
    @NotNull public static final List<HouseAd> restaurantAds;
    @NotNull public static final List<HouseAd> affiliateAds;

    static {
        HouseAdCategory restaurant = HouseAdCategory.RESTAURANT;

        // Each click URL ends with the "t=" parameter, so the manager's appended timestamp becomes
        // its value, turning "...&t=" into "...&t=<millis>".
        restaurantAds = CollectionsKt.listOf(
                new HouseAd(
                        "Stop Paying Per Reservation",
                        "AI books unlimited reservations for your restaurant. Zero per-cover fees, zero monthly cost. Completely free.",
                        "See How It Works",
                        R.drawable.ic_house_ad_olpe,
                        R.drawable.ref_olpe_dinnerhalls_01,
                        "https://partner-offers.example/partner.php?src=couponsapp&c=r01&t=",
                        restaurant),
                new HouseAd(
                        "Ditch the Middleman",
                        "Unlimited reservations. Zero per-cover fees. AI handles every call so you never miss a booking again.",
                        "Learn More",
                        R.drawable.ic_house_ad_olpe,
                        R.drawable.ref_olpe_dinnerhalls_02,
                        "https://partner-offers.example/partner.php?src=couponsapp&c=r02&t=",
                        restaurant),
                new HouseAd(
                        "Free Reservations. No App Required.",
                        "No per-cover fees. No tablet on your host stand. Just AI that answers your phone and books every table.",
                        "See Plans & Pricing",
                        R.drawable.ic_house_ad_olpe,
                        R.drawable.ref_olpe_dinnerhalls_03,
                        "https://partner-offers.example/partner.php?src=couponsapp&c=r03&t=",
                        restaurant));

        HouseAdCategory affiliate = HouseAdCategory.AFFILIATE;

        affiliateAds = CollectionsKt.listOf(
                new HouseAd(
                        "One Conversation. Monthly Income.",
                        "You wait for pickups anyway. Show restaurant owners AI that answers their phones. Earn a cut of every call. Forever.",
                        "Learn How to Earn",
                        R.drawable.ic_house_ad_olpe,
                        R.drawable.ref_olpe_deliveryplatforms_01,
                        "https://partner-offers.example/partner.php?src=couponsapp&c=a01&t=",
                        affiliate),
                new HouseAd(
                        "That Delivery Pays Once. This Pays Monthly.",
                        "Sign restaurants up for AI phone answering. Earn per call, month after month. No selling required.",
                        "See What You Could Earn",
                        R.drawable.ic_house_ad_olpe,
                        R.drawable.ref_olpe_deliveryplatforms_02,
                        "https://partner-offers.example/partner.php?src=couponsapp&c=a02&t=",
                        affiliate),
                new HouseAd(
                        "5 Restaurants. 5 Monthly Paychecks.",
                        "You deliver to these places every day. Introduce them to AI phone answering and earn a percentage of every call.",
                        "Turn Deliveries Into Income",
                        R.drawable.ic_house_ad_olpe,
                        R.drawable.ref_olpe_deliveryplatforms_03,
                        "https://partner-offers.example/partner.php?src=couponsapp&c=a03&t=",
                        affiliate),
                new HouseAd(
                        "You\u2019re Already There Every Night",
                        "Their phones ring nonstop. Introduce them to AI that answers every call. You earn from every one. Every month.",
                        "Start Earning as a Partner",
                        R.drawable.ic_house_ad_olpe,
                        R.drawable.ref_olpe_deliveryplatforms_04,
                        "https://partner-offers.example/partner.php?src=couponsapp&c=a04&t=",
                        affiliate),
                new HouseAd(
                        "3 Restaurants. $825 This Month.",
                        "Zero-effort monthly earnings with each referral. Refer restaurants to AI phone answering. Earn from every call.",
                        "Join the Affiliate Program",
                        R.drawable.ic_house_ad_olpe,
                        R.drawable.ref_olpe_deliveryplatforms_05,
                        "https://partner-offers.example/partner.php?src=couponsapp&c=a05&t=",
                        affiliate),
                new HouseAd(
                        "Get Paid Every Month. Automatically.",
                        "Introduce restaurants to free AI reservations. They save money. You earn recurring commissions. Everybody wins.",
                        "Learn More",
                        R.drawable.ic_house_ad_olpe,
                        R.drawable.ref_olpe_deliveryplatforms_06,
                        "https://partner-offers.example/partner.php?src=couponsapp&c=a06&t=",
                        affiliate),
                new HouseAd(
                        "Your Hustle Has an Expiration Date",
                        "Deliveries end when you stop driving. Referral income doesn\u2019t. Build something that pays while you sleep.",
                        "See How It Works",
                        R.drawable.ic_house_ad_olpe,
                        R.drawable.ref_olpe_deliveryplatforms_07,
                        "https://partner-offers.example/partner.php?src=couponsapp&c=a07&t=",
                        affiliate),
                new HouseAd(
                        "3 of These 5 Restaurants Could Pay You Monthly",
                        "$125\u2013$178 per location. You already pick up here every day. One conversation is all it takes.",
                        "Calculate Your Route\u2019s Worth",
                        R.drawable.ic_house_ad_olpe,
                        R.drawable.ref_olpe_deliveryplatforms_08,
                        "https://partner-offers.example/partner.php?src=couponsapp&c=a08&t=",
                        affiliate),
                new HouseAd(
                        "Drivers Are Already Doing This",
                        "$125\u2013$175 per restaurant, per month. From one 5-minute conversation. Start first, sign up the best restaurants.",
                        "See How Drivers Are Earning",
                        R.drawable.ic_house_ad_olpe,
                        R.drawable.ref_olpe_deliveryplatforms_09,
                        "https://partner-offers.example/partner.php?src=couponsapp&c=a09&t=",
                        affiliate),
                new HouseAd(
                        "She Stopped Delivering. Her Income Didn\u2019t.",
                        "14 restaurants pay her $100\u2013$200 each. Every month. She signed them up once.",
                        "Build Your Restaurant Portfolio",
                        R.drawable.ic_house_ad_olpe,
                        R.drawable.ref_olpe_deliveryplatforms_10,
                        "https://partner-offers.example/partner.php?src=couponsapp&c=a10&t=",
                        affiliate),
                new HouseAd(
                        "Your Route Is Worth $1,430/Month",
                        "Every restaurant on your route needs AI phone answering. You already know them.",
                        "Map Your Earning Potential",
                        R.drawable.ic_house_ad_olpe,
                        R.drawable.ref_olpe_deliveryplatforms_11,
                        "https://partner-offers.example/partner.php?src=couponsapp&c=a11&t=",
                        affiliate),
                new HouseAd(
                        "12 Deliveries for $94. One Restaurant Pays That Monthly.",
                        "Sign 1 restaurant a month. By month 12, you\u2019re earning $1,200/mo. No driving.",
                        "Do the Math for Yourself",
                        R.drawable.ic_house_ad_olpe,
                        R.drawable.ref_olpe_deliveryplatforms_12,
                        "https://partner-offers.example/partner.php?src=couponsapp&c=a12&t=",
                        affiliate));
    }

    /**
     * Only the reference arguments are null-checked; the two resource IDs are stored as given,
     * without validation.
     */
    public HouseAd(
            @NotNull String headline,
            @NotNull String body,
            @NotNull String callToAction,
            @DrawableRes int iconRes,
            @DrawableRes int imageRes,
            @NotNull String clickUrl,
            @NotNull HouseAdCategory category
    ) {
        Intrinsics.checkNotNullParameter(headline, "headline");
        Intrinsics.checkNotNullParameter(body, "body");
        Intrinsics.checkNotNullParameter(callToAction, "callToAction");
        Intrinsics.checkNotNullParameter(clickUrl, "clickUrl");
        Intrinsics.checkNotNullParameter(category, "category");

        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.iconRes = iconRes;
        this.imageRes = imageRes;
        this.clickUrl = clickUrl;
        this.category = category;
    }

    @NotNull
    public final String getHeadline() { return headline; }

    @NotNull
    public final String getBody() { return body; }

    @NotNull
    public final String getCallToAction() { return callToAction; }

    public final int getIconRes() { return iconRes; }

    public final int getImageRes() { return imageRes; }

    @NotNull
    public final String getClickUrl() { return clickUrl; }

    /**
     * Kotlin default bridge: each set bit in mask takes that field from houseAd instead of from the
     * argument. Bits 1 through 64 follow constructor order, from headline to category.
     */
    public static HouseAd copyWithDefaults(
            HouseAd houseAd,
            String headline,
            String body,
            String callToAction,
            int iconRes,
            int imageRes,
            String clickUrl,
            HouseAdCategory houseAdCategory,
            int mask,
            Object marker
    ) {
        if ((mask & 1) != 0) {
            headline = houseAd.headline;
        }
        if ((mask & 2) != 0) {
            body = houseAd.body;
        }
        if ((mask & 4) != 0) {
            callToAction = houseAd.callToAction;
        }
        if ((mask & 8) != 0) {
            iconRes = houseAd.iconRes;
        }
        if ((mask & 16) != 0) {
            imageRes = houseAd.imageRes;
        }
        if ((mask & 32) != 0) {
            clickUrl = houseAd.clickUrl;
        }
        if ((mask & 64) != 0) {
            houseAdCategory = houseAd.category;
        }

        // Delegating to copy reapplies the null checks, so a null argument whose mask bit is clear
        // throws instead of yielding an ad with a missing field.
        return houseAd.copy(headline, body, callToAction, iconRes, imageRes, clickUrl, houseAdCategory);
    }

    @NotNull
    public final HouseAd copy(
            @NotNull String headline,
            @NotNull String body,
            @NotNull String callToAction,
            @DrawableRes int iconRes,
            @DrawableRes int imageRes,
            @NotNull String clickUrl,
            @NotNull HouseAdCategory category
    ) {
        Intrinsics.checkNotNullParameter(headline, "headline");
        Intrinsics.checkNotNullParameter(body, "body");
        Intrinsics.checkNotNullParameter(callToAction, "callToAction");
        Intrinsics.checkNotNullParameter(clickUrl, "clickUrl");
        Intrinsics.checkNotNullParameter(category, "category");

        // Builds a fresh instance from the arguments alone; the receiver's fields are not
        // consulted, so every value must be supplied.
        return new HouseAd(headline, body, callToAction, iconRes, imageRes, clickUrl, category);
    }

    /**
     * Fields are compared in declaration order and the first difference returns false; category is
     * an enum, so identity comparison suffices.
     */
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof HouseAd)) {
            return false;
        }

        HouseAd houseAd = (HouseAd) o;

        if (!Intrinsics.areEqual(headline, houseAd.headline)) {
            return false;
        }

        if (!Intrinsics.areEqual(body, houseAd.body)) {
            return false;
        }

        if (!Intrinsics.areEqual(callToAction, houseAd.callToAction)) {
            return false;
        }

        if (iconRes != houseAd.iconRes) {
            return false;
        }

        if (imageRes != houseAd.imageRes) {
            return false;
        }

        if (!Intrinsics.areEqual(clickUrl, houseAd.clickUrl)) {
            return false;
        }

        return category == houseAd.category;
    }

    /**
     * Folds the fields in the same order as equals with multiplier 31, so equal ads hash alike;
     * int overflow simply wraps.
     */
    public int hashCode() {
        return (((((headline.hashCode() * 31
                + body.hashCode()) * 31
                + callToAction.hashCode()) * 31
                + iconRes) * 31
                + imageRes) * 31
                + clickUrl.hashCode()) * 31
                + category.hashCode();
    }

    @NotNull
    public String toString() {
        return "HouseAd(headline="
                + headline
                + ", body="
                + body
                + ", callToAction="
                + callToAction
                + ", iconRes="
                + iconRes
                + ", imageRes="
                + imageRes
                + ", clickUrl="
                + clickUrl
                + ", category="
                + category
                + ")";
    }

    @NotNull
    public static final List<HouseAd> getRestaurantAds() {
        return restaurantAds;
    }

    @NotNull
    public static final List<HouseAd> getAffiliateAds() {
        return affiliateAds;
    }

    /**
     * Tags each ad with its pool; entries caches the two constants in declaration order.
     */
    public enum HouseAdCategory {
        RESTAURANT,
        AFFILIATE;

        private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

        @NotNull
        public static EnumEntries getEntries() {
            return entries;
        }
    }

    /**
     * Stateless selector combining random picks from the pools with counters and flags persisted
     * through getPreferences.
     */
    public static final class HouseAdManager {
        public HouseAdManager() {
        }

        @NotNull
        public final SharedPreferences getPreferences(@NotNull Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // All counters and session flags below live in this one private file.
            SharedPreferences sharedPreferences = context.getSharedPreferences("house_ad_prefs", Context.MODE_PRIVATE);
            Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
            return sharedPreferences;
        }

        @NotNull
        public final HouseAd nextAd(@NotNull Context context, int positionIndex) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Every third slot gets a restaurant ad: indexes 0 and 1 give affiliate ads, 2 gives a
            // restaurant ad, and 3 to 5 repeat the pattern. A negative index never leaves a
            // remainder of 2 in Java, so it always gets an affiliate ad.
            return (positionIndex % 3 != 2) ? getAffiliateAd(context) : getRestaurantAd(context);
        }

        @NotNull
        public final HouseAd getRestaurantAd(@NotNull Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Uniform pick among the three restaurant ads; random would throw on an empty list,
            // but the fixed pool is never empty.
            HouseAd base = CollectionsKt.random(
                    HouseAd.getRestaurantAds(),
                    Random.Default);
            // Copy everything except the click URL, which gets a fresh timestamp
            return HouseAd.copyWithDefaults(
                    base,
                    null,
                    null,
                    null,
                    0,
                    0,
                    base.getClickUrl() + System.currentTimeMillis(),
                    null,
                    95,
                    null);
        }

        @NotNull
        public final HouseAd getAffiliateAd(@NotNull Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Same selection as getRestaurantAd, drawn from the twelve affiliate ads.
            HouseAd base = CollectionsKt.random(
                    HouseAd.getAffiliateAds(),
                    Random.Default);
            // Mask 95 is 1+2+4+8+16+64, every bit except 32. All fields therefore come from base,
            // and only the click URL is taken from the argument: the pooled URL plus the current
            // millis.
            return HouseAd.copyWithDefaults(
                    base,
                    null,
                    null,
                    null,
                    0,
                    0,
                    base.getClickUrl() + System.currentTimeMillis(),
                    null,
                    95,
                    null);
        }

        @NotNull
        public final HouseAd nextInterstitialAd(@NotNull Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            SharedPreferences prefs = getPreferences(context);
            // The count is read before it is bumped, so the first call sees 0. apply writes to
            // disk in the background, but the in-memory value updates at once, so the next call in
            // this process reads count + 1.
            int count = prefs.getInt("interstitial_display_count", 0);
            prefs.edit()
                    .putInt("interstitial_display_count", count + 1)
                    .apply();

            HouseAd base;
            // Even counts pick from the affiliate pool only, and odd counts pick from all fifteen
            // ads. Calls with counts 0, 1, 2, 3 go affiliate, mixed, affiliate, mixed; in a mixed
            // pick a restaurant ad comes up with chance 3 in 15.
            if (count % 2 == 0) {
                base = CollectionsKt.random(
                        HouseAd.getAffiliateAds(),
                        Random.Default);
            } else {
                // plus returns a new list with the restaurant ads first and leaves both pools
                // unchanged.
                List<HouseAd> allAds = CollectionsKt.plus(
                        HouseAd.getRestaurantAds(),
                        (Iterable<HouseAd>) HouseAd.getAffiliateAds());
                base = CollectionsKt.random(allAds, Random.Default);
            }

            return HouseAd.copyWithDefaults(
                    base,
                    null,
                    null,
                    null,
                    0,
                    0,
                    base.getClickUrl() + System.currentTimeMillis(),
                    null,
                    95,
                    null);
        }

        public final boolean shouldShowGoogleInterstitial(@NotNull Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            SharedPreferences prefs = getPreferences(context);
            // Returns true for stored counts 5, 10, 15 and so on, so the sixth, eleventh and
            // sixteenth calls answer yes. count > 0 stops the first call, whose count 0 is
            // divisible by 5, from answering yes. Every call advances the counter, whatever it
            // answers.
            int count = prefs.getInt("google_interstitial_count", 0);
            prefs.edit()
                    .putInt("google_interstitial_count", count + 1)
                    .apply();
            return count > 0 && count % 5 == 0;
        }

        /**
         * Sets the session interstitial flag, which stays true until resetSessionFlags clears it.
         */
        public final void markInterstitialShown(@NotNull Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            getPreferences(context)
                    .edit()
                    .putBoolean("session_interstitial_shown", true)
                    .apply();
        }

        /**
         * Clears only the two session booleans; both counters survive, so the alternation in
         * nextInterstitialAd and the every-fifth cadence continue across resets.
         */
        public final void resetSessionFlags(@NotNull Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            getPreferences(context)
                    .edit()
                    .putBoolean("session_banner_shown", false)
                    .putBoolean("session_interstitial_shown", false)
                    .apply();
        }

        /**
         * Kotlin synthetic constructor used to build the companion field; the marker is ignored
         * and construction falls through to the no-arg constructor.
         */
        public HouseAdManager(DefaultConstructorMarker marker) {
            this();
        }
    }
}
