/*
 * Holds one deal as parsed from a JSON feed by Gson, whose @SerializedName keys often differ from
 * the field names. ORMLite stores it in the deals table with title, favorited and a generated row
 * id as its only columns. It also travels between Android components as a Parcelable:
 * writeToParcel and readFromParcel must handle the same fields in the same order, and addedAt, id,
 * isProduct and storedId come back null or false in a parceled copy. Date and tag getters return
 * copies, and equals and hashCode rest on the same six text fields.
 */
package jalmelia.coupon.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation of the deal
 *
 * Deals the user marks as favourites in the nearby-deals screens are stored (DealDao), by title.
 */
@DatabaseTable(tableName = "deals")
public class Deal implements Serializable, Parcelable {

    /**
     * Rebuilds a deal through the Parcel constructor, which reads fields in the order
     * writeToParcel wrote them.
     */
    public static final Parcelable.Creator<Deal> CREATOR = new Parcelable.Creator<Deal>() {
        public Deal createFromParcel(Parcel source) {
            return new Deal(source);
        }

        public Deal[] newArray(int size) {
            return new Deal[size];
        }
    };
    private static final long serialVersionUID = 1L;
    @SerializedName("addedAt")
    private Date addedAt;
    @SerializedName("highlightsHtml")
    private String bigDescription;
    /**
     * The JSON key "title" fills description, while the title field below takes
     * "announcementTitle" or "name".
     */
    @SerializedName("title")
    private String description;
    /**
     * Takes the JSON key "largeImageUrl", or "image" or "imageUrl" when those appear instead,
     * while largePicture has its own key "largePicture".
     */
    @SerializedName(alternate = { "image", "imageUrl" }, value = "largeImageUrl")
    private String picture;
    @SerializedName("largePicture")
    private String largePicture;
    @SerializedName("searchterm")
    private String searchTerm;
    private String price;
    private boolean isWeeklyCoupon, isRelatedDeal, isProduct;
    @SerializedName("endAt")
    private Date endsAt;
    @SerializedName("tags")
    private Tag[] tags;
    private String id;
    private List<String> categories;
    @DatabaseField
    @SerializedName(alternate = {"name"}, value = "announcementTitle")
    private String title;
    @SerializedName("dealUrl")
    private String url;
    @SerializedName("startAt")
    private Date startAt;
    @SerializedName("embeddedCoupons")
    private List<EmbeddedCoupon> embeddedCoupons;
    private Merchant merchant;
    /** Where the deal is redeemed, when the feed gives it. */
    @SerializedName("lat")
    private Double latitude;
    @SerializedName("lng")
    private Double longitude;
    /** The street address of the place, when the feed gives it. */
    @SerializedName("address")
    private String address;
    /** Marked a favourite by the user; kept with the stored deal. */
    @DatabaseField
    private boolean favorited;
    /** The row of a stored deal (DealDao); none for a deal of a feed. */
    @DatabaseField(generatedId = true)
    private transient Integer storedId;

    public Deal() {
    }

    /**
     * Checks only the case-sensitive suffix: "a.jpg" passes, but "a.JPG" and "a.jpg?w=100" do not.
     */
    private boolean isImage(final String imageUrl) {
        return !TextUtils.isEmpty(imageUrl) &&
                (imageUrl.endsWith(".png") || imageUrl.endsWith(".bmp") || imageUrl.endsWith(".jpg") || imageUrl.endsWith(".jpeg") || imageUrl.endsWith
                        (".gif"));
    }

    /**
     * Compares only title, url, description, bigDescription, picture and largePicture. Two deals
     * that differ just in price, dates, id or favorited count as equal, so hashCode must use the
     * same fields.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final Deal deal = (Deal) o;

        if (title != null ? !title.equals(deal.title) : deal.title != null) {
            return false;
        }
        if (url != null ? !url.equals(deal.url) : deal.url != null) return false;
        if (description != null ? !description.equals(deal.description) : deal.description != null) return false;
        if (bigDescription != null ? !bigDescription.equals(deal.bigDescription) : deal.bigDescription != null) return false;
        if (picture != null ? !picture.equals(deal.picture) : deal.picture != null) return false;
        return largePicture != null ? largePicture.equals(deal.largePicture) : deal.largePicture == null;
    }

    public Date getAddedAt() {
        return addedAt;
    }

    public String getBigDescription() {
        // Gives "" instead of null so callers can use the text directly.
        return bigDescription == null ? "" : bigDescription;
    }

    public List<String> getCategories() {
        return categories;
    }

    public String getDescription() {
        return description;
    }

    public List<EmbeddedCoupon> getEmbeddedCoupons() {
        return embeddedCoupons;
    }

    /**
     * The LinkedHashMap keeps coupon order. A repeated title keeps its first position but takes
     * the later URL, and a deal without coupons gives an empty map.
     */
    public Map<String, String> getEmbeddedCouponsAsMap() {
        final Map<String, String> coupons = new LinkedHashMap<>();

        if (hasEmbeddedCoupons()) {
            for (final EmbeddedCoupon ec : getEmbeddedCoupons()) {
                coupons.put(ec.getTitle(), ec.getUrl());
            }
        }

        return coupons;
    }

    public Date getEndsAt() {
        // Returns a new Date so callers cannot move the stored end time; setEndsAt keeps the
        // reference it is given.
        return endsAt == null ? null : new Date(endsAt.getTime());
    }

    /**
     * Ends in X seconds
     */
    public long getEndsIn() {
        // Integer division truncates toward zero: an end 1500 ms ahead gives 1, and 1500 ms past
        // gives -1. A deal with no end date also gives 0.
        return endsAt != null ? ((endsAt.getTime() - new Date().getTime()) / 1000) : 0;
    }

    public String getId() {
        return id;
    }

    /**
     * Get the large picture, falling back to the regular picture
     */
    public String getLargeFallbackPicture() {
        // Falls back to picture when largePicture is null or "", and may still return null.
        return TextUtils.isEmpty(largePicture) ? picture : largePicture;
    }

    public String getLargePicture() {
        return largePicture;
    }

    public Merchant getMerchant() {
        return merchant;
    }

    /**
     * Null when the deal has no location.
     */
    public LatLng getLatLng() {
        // Both coordinates are checked before unboxing, so a half-filled location gives null
        // rather than failing.
        return hasLocationInformation() ? new LatLng(latitude, longitude) : null;
    }

    public boolean hasLocationInformation() {
        return latitude != null && longitude != null;
    }

    public boolean hasAddress() {
        return !TextUtils.isEmpty(address);
    }

    /** The address as one line to read or share ("" without one). */
    public String getReadableAddress() {
        // Trims the ends, then turns each line break and its surrounding whitespace into ", ": "1
        // High St \r\n Town " becomes "1 High St, Town".
        return address == null ? "" : address.trim().replaceAll("\\s*\n\\s*", ", ");
    }

    public boolean isFavorited() {
        return favorited;
    }

    public void setFavorited(final boolean favorited) {
        this.favorited = favorited;
    }

    public String getMerchantName() {
        return merchant == null ? null : merchant.getName();
    }

    public String getPicture() {
        return picture;
    }

    public String getPrice() {
        return price;
    }

    public boolean hasPrice() {
        return !TextUtils.isEmpty(price);
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    public Date getStartAt() {
        return startAt == null ? null : new Date(startAt.getTime());
    }

    /**
     * Starts in X seconds
     */
    public long getStartsIn() {
        return startAt != null ? ((startAt.getTime() - new Date().getTime()) / 1000) : 0;
    }

    public Tag[] getTags() {
        // A missing array gives an empty one, and callers get a new array, although the Tag
        // elements inside are shared.
        return tags == null ? new Tag[0] : Arrays.copyOf(tags, tags.length);
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean hasEmbeddedCoupons() {
        return embeddedCoupons != null && embeddedCoupons.size() > 0;
    }

    /**
     * Has image
     */
    public boolean hasImage() {
        // Either image field is enough, judged by file suffix alone.
        return isImage(picture) || isImage(largePicture);
    }

    /**
     * @return True if deal has a merchant name set on it.
     */
    public boolean hasMerchantName() {
        return merchant != null && !TextUtils.isEmpty(merchant.getName());
    }

    /**
     * Matching ignores case, and a null or empty tag, or no tags, gives false.
     */
    public boolean hasTag(final String tag) {
        if (tags != null && tags.length != 0 && !TextUtils.isEmpty(tag)) {
            for (final Tag t : tags) {
                if (tag.equalsIgnoreCase(t.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Has url
     */
    public boolean hasUrl() {
        // An empty string counts as having no URL.
        return url != null && url.length() > 0;
    }

    @Override
    public int hashCode() {
        // Seeds with 31 and folds in the same six fields as equals, each null as 0.
        int result = 31 + (title != null ? title.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (bigDescription != null ? bigDescription.hashCode() : 0);
        result = 31 * result + (picture != null ? picture.hashCode() : 0);
        result = 31 * result + (largePicture != null ? largePicture.hashCode() : 0);
        return result;
    }

    public boolean isProduct() {
        return isProduct;
    }

    public boolean isRelatedDeal() {
        return isRelatedDeal;
    }

    public boolean isWeeklyCoupon() {
        return isWeeklyCoupon;
    }

    public void setBigDescription(final String bigDescription) {
        this.bigDescription = bigDescription;
    }

    public void setCategories(final List<String> categories) {
        this.categories = categories;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setEmbeddedCoupons(final List<EmbeddedCoupon> embeddedCoupons) {
        this.embeddedCoupons = embeddedCoupons;
    }

    public void setEndsAt(final Date endAt) {
        endsAt = endAt;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setLargePicture(final String largePicture) {
        this.largePicture = largePicture;
    }

    public void setMerchant(final Merchant merchant) {
        this.merchant = merchant;
    }

    public void setPicture(final String picture) {
        this.picture = picture;
    }

    public void setPrice(final String price) {
        this.price = price;
    }

    public void setProduct(final boolean product) {
        isProduct = product;
    }

    public void setRelatedDeal(final boolean relatedDeal) {
        isRelatedDeal = relatedDeal;
    }

    public void setSearchTerm(final String searchTerm) {
        this.searchTerm = searchTerm;
    }

    public void setStartAt(final Date startAt) {
        this.startAt = startAt;
    }

    public void setTags(final Tag[] tags) {
        this.tags = tags;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public void setWeeklyCoupon(final boolean weeklyCoupon) {
        isWeeklyCoupon = weeklyCoupon;
    }

    @Override
    public String toString() {
        return "Deal{" +
                "title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", description='" + description + '\'' +
                ", bigDescription='" + bigDescription + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the wire format. A null start or end date is written as -1, and any change
     * must be mirrored in readFromParcel.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(description);
        dest.writeString(bigDescription);
        dest.writeString(picture);
        dest.writeString(largePicture);
        dest.writeString(searchTerm);
        dest.writeString(price);
        dest.writeLong(startAt != null ? startAt.getTime() : -1);
        dest.writeLong(endsAt != null ? endsAt.getTime() : -1);
        dest.writeTypedArray(tags, flags);
        dest.writeByte((byte) (isRelatedDeal ? 1 : 0));
        dest.writeByte((byte) (isWeeklyCoupon ? 1 : 0));
        dest.writeTypedList(embeddedCoupons);
        dest.writeParcelable(merchant, flags);
        dest.writeStringList(categories);
        // writeValue keeps a null coordinate as null, which writeDouble could not.
        dest.writeValue(latitude);
        dest.writeValue(longitude);
        dest.writeString(address);
        dest.writeByte((byte) (favorited ? 1 : 0));
    }

    public Deal(final Parcel in) {
        readFromParcel(in);
    }

    /**
     * Reads what writeToParcel wrote. Subclasses write their own fields before this part, read
     * them in their constructor and then call this.
     */
    protected void readFromParcel(final Parcel in) {
        title = in.readString();
        url = in.readString();
        description = in.readString();
        bigDescription = in.readString();
        picture = in.readString();
        largePicture = in.readString();
        searchTerm = in.readString();
        price = in.readString();

        // Timestamp -> date
        final long startMillis = in.readLong();
        // Turns the -1 written for a missing start date back into null.
        startAt = startMillis == -1 ? null : new Date(startMillis);

        // Timestamp -> date
        final long endMillis = in.readLong();
        endsAt = endMillis == -1 ? null : new Date(endMillis);

        tags = in.createTypedArray(Tag.CREATOR);
        isRelatedDeal = in.readByte() != 0;
        isWeeklyCoupon = in.readByte() != 0;
        embeddedCoupons = in.createTypedArrayList(EmbeddedCoupon.CREATOR);
        // Passing Merchant's class loader lets the Parcel find the class to rebuild it.
        merchant = in.readParcelable(Merchant.class.getClassLoader());
        categories = in.createStringArrayList();
        // readValue returns the boxed Double or null, matching the writeValue call that wrote it.
        latitude = (Double) in.readValue(Double.class.getClassLoader());
        longitude = (Double) in.readValue(Double.class.getClassLoader());
        address = in.readString();
        // Read last because writeToParcel writes it last.
        favorited = in.readByte() != 0;
    }
}
