package feed;

/**
 * One watched product as the price-watch list shows it (EvroRexService.toEvroRexItems builds it
 * from a product and its price history): the product's id, title, description, merchant, image
 * and product url, the latest price and the one before it as "$12.50" labels (oldPrice null when
 * there is only one price), the target price as "12.50", and whether a previous price exists.
 */
public final class FeedItem {
    private final String id;
    private final String title;
    private final String description;
    private final String merchant;
    private final String imageUrl;
    private final String url;
    private final String price;
    private final String oldPrice;
    private final String targetPrice;
    private final boolean hasHistory;

    public FeedItem(String id, String title, String description, String merchant, String imageUrl, String url,
                    String price, String oldPrice, String targetPrice, boolean hasHistory) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.merchant = merchant;
        this.imageUrl = imageUrl;
        this.url = url;
        this.price = price;
        this.oldPrice = oldPrice;
        this.targetPrice = targetPrice;
        this.hasHistory = hasHistory;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getMerchant() {
        return merchant;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getPrice() {
        return price;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public String getTargetPrice() {
        return targetPrice;
    }

    /** True when the product has a price before its latest one, so its history can be shown. */
    public boolean hasHistory() {
        return hasHistory;
    }
}
