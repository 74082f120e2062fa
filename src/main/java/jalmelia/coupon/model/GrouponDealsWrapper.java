/*
 * Maps a JSON response onto fields through Gson's @SerializedName keys, and the getters return the
 * stored objects unchanged. A key missing from the JSON leaves its object field null and its
 * boolean false, since no field has an initializer. Only isAdBehavior holds logic: it checks a
 * requested behaviour against the received ad_behavior and falls back to AdBehavior.DEFAULT when
 * none was sent.
 */
package jalmelia.coupon.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import jalmelia.coupon.model.content.tabad.BlackFridayTabAd;
import jalmelia.coupon.model.content.tabad.MatchupsTabAd;

public class GrouponDealsWrapper {

    /**
     * Holds the one known sponsor string. getSponsor returns the raw field, so callers compare it
     * against this value themselves.
     */
    public static final class Sponsor {
        public static final String FACEBOOK = "facebook";
    }

    @SerializedName("sponsor")
    private String sponsor;

    /**
     * Gson fills this list from either "default_open_deals" or "deals", so a feed that uses either
     * key produces the same result.
     */
    @SerializedName(alternate = "deals", value = "default_open_deals")
    private List<Deal> deals;

    @SerializedName("banners")
    private List<FenmeLioBanner> banners;

    @SerializedName("black_friday_ad")
    private BlackFridayTabAd blackFridayTabAd;

    @SerializedName("matchups_ad")
    private MatchupsTabAd matchupsTabAd;

    @SerializedName("actual_version_code")
    private String versionCode;

    @SerializedName("min_supported_version_code")
    private String minSupportedVersionCode;

    @SerializedName("upgrade_message")
    private String upgradeMessage;

    @SerializedName("ad_behavior")
    private String adBehavior;

    /**
     * These primitive flags read false whenever their key is absent from the JSON.
     */
    @SerializedName("display_personalised_content")
    private boolean displayPersonalisedContent;

    @SerializedName("showBlackFriday")
    private boolean showBlackFriday;

    @SerializedName("showFeedback")
    private boolean showFeedback;

    @SerializedName("showLocal")
    private boolean showLocal;

    @SerializedName("giveaway")
    private Giveaway giveaway;

    @SerializedName("cheapest_gas")
    private String cheapestGas;

    public List<FenmeLioBanner> getBanners() {
        return banners;
    }

    public BlackFridayTabAd getBlackFridayTabAd() {
        return blackFridayTabAd;
    }

    public List<Deal> getDeals() {
        return deals;
    }

    public Giveaway getGiveaway() {
        return giveaway;
    }

    public MatchupsTabAd getMatchupsTabAd() {
        return matchupsTabAd;
    }

    public String getMinSupportedVersionCode() {
        return minSupportedVersionCode;
    }

    public String getSponsor() {
        return sponsor;
    }

    public String getUpgradeMessage() {
        return upgradeMessage;
    }

    public String getVersionCode() {
        return versionCode;
    }

    /**
     * A null or empty argument always gives false. An unset ad_behavior acts as DEFAULT. For
     * example, with no ad_behavior received, isAdBehavior("first_occurrence") is true and
     * isAdBehavior("scroll") is false, and with "scroll" received, only "scroll" matches.
     */
    public boolean isAdBehavior(String value) {
        if (TextUtils.isEmpty(value))
            return false;
        else if (TextUtils.isEmpty(adBehavior))
            return value.equals(AdBehavior.DEFAULT);
        else
            return value.equals(adBehavior);
    }

    public boolean isDisplayPersonalisedContent() {
        return displayPersonalisedContent;
    }

    public boolean isShowBlackFriday() {
        return showBlackFriday;
    }

    public boolean isShowFeedback() {
        return showFeedback;
    }

    public boolean isShowLocal() {
        return showLocal;
    }

    public static final class AdBehavior {
        /**
         * DEFAULT is package-private and equal to FIRST_OCCURRENCE, so a caller outside the
         * package passes FIRST_OCCURRENCE and still matches when the feed sends no ad_behavior.
         */
        static final String DEFAULT = "first_occurrence";
        public static final String DETAILS = "details";
        public static final String FIRST_OCCURRENCE = "first_occurrence";
        public static final String OPEN = "open";
        public static final String SCROLL = "scroll";
        public static final String SCROLL_BANNER = "scroll_banner";
        public static final String SCROLL_SECOND_BANNER = "scroll_second_banner";
    }
}
