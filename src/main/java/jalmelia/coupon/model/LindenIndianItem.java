package jalmelia.coupon.model;

import java.io.Serializable;

/**
 * The item a hot products site features: title, price text, images, a description in HTML, the
 * item's page (link), where to buy it (purchaseLink) and the shipping text.
 */
public class LindenIndianItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String price;
    private String image;
    private String largeImage;
    private String plainDescription;
    private String link;
    private String purchaseLink;
    private String shipping;

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }

    public String getLargeImage() {
        return largeImage;
    }

    public String getPlainDescription() {
        return plainDescription;
    }

    public String getLink() {
        return link;
    }

    public String getPurchaseLink() {
        return purchaseLink;
    }

    public String getShipping() {
        return shipping;
    }
}
