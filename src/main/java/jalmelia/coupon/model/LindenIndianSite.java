package jalmelia.coupon.model;

import java.io.Serializable;

/**
 * One site of the hot products feed: the site's title and icon, and the item it features (may be
 * missing). Serializable, as it is passed to HotItemDetailsActivity in the intent.
 */
public class LindenIndianSite implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String icon;
    private LindenIndianItem item;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public LindenIndianItem getItem() {
        return item;
    }
}
