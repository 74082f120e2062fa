/*
 * Gson fills these fields from the offer JSON: image_url and merchant_name map snake-case keys
 * onto camel-case fields, and the other fields match by their own names. Every value is kept as a
 * string, price included, so a price stays as the text it arrived as.
 */
package jalmelia.coupon.model;

import com.google.gson.annotations.SerializedName;

/** An offer of the deals partner (DealRepository): what, where, for how much and its page. */
public class LivingSocialOffer {
    private String id;
    private String kind;
    private String title;
    private String description;
    private String url;
    @SerializedName("image_url")
    private String imageUrl;
    private String price;
    @SerializedName("merchant_name")
    private String merchantName;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getMerchantName() {
        return merchantName;
    }
}
