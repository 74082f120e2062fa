/*
 * Turns the repository's product stream into lists of FeedItem rows, and passes removal and
 * target-price writes straight through to the repository. getMonitors subscribes to getProducts on
 * the io scheduler and maps each emitted product list through toEvroRexItems. That mapping drops
 * products with no price history, sorts each history by date and formats the latest, previous and
 * target prices as text labels. getMonitorsOnce reduces the same stream to its first list as a
 * Single.
 */
package evrorex;

import app.pricing.PriceEntry;
import app.pricing.Product2;
import app.product.ProductRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.collections.CollectionsKt;

import feed.FeedItem;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.schedulers.Schedulers;

public final class EvroRexService {
    public static final Companion Companion = new Companion(null);
    public final ProductRepository repository;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final List invokeListMapper(Function1 mapper, Object products) {
        return (List) mapper.invoke(products);
    }

    /**
     * Products with an empty price history are dropped first, because the latest price is read
     * with CollectionsKt.last, which throws on an empty list.
     */
    public static final List toEvroRexItems(List products) {
        ArrayList withHistory = new ArrayList();
        for (Object product : (Iterable) products) {
            if (!((Collection) ((Product2) product).getPriceHistory()).isEmpty()) {
                withHistory.add(product);
            }
        }
        // Presized to the filtered count, since withHistory is a Collection and its size is used
        // rather than the fallback of 10.
        ArrayList feedItems = new ArrayList(CollectionsKt.collectionSizeOrDefault(withHistory, 10));
        for (Object pricedProduct : withHistory) {
            Product2 product = (Product2) pricedProduct;
            // Ascending date order makes the last entry the newest price and the entry before it
            // the previous one.
            List history = CollectionsKt.sortedWith((Iterable) product.getPriceHistory(), new EvroRexComparator());
            String id = product.getId();
            String name = product.getName();
            String description = product.getDescription();
            String merchant = product.getMerchant();
            String imageUrl = product.getImageUrl();
            String productUrl = product.getProductUrl();
            // Uses the default locale, so 12.5 becomes "$12.50" and the decimal separator can
            // differ by locale.
            String priceLabel = String.format("$%.2f",
                    Arrays.copyOf(new Object[]{Double.valueOf(((PriceEntry) CollectionsKt.last(history)).getValue())}, 1));
            String previousPriceLabel;
            if (history.size() > 1) {
                // getLastIndex - 1 is the second-to-last entry; history values 10, 8, 9 by date
                // give "$9.00" as the current label and "$8.00" as the previous one.
                previousPriceLabel = String.format("$%.2f",
                        Arrays.copyOf(new Object[]{Double.valueOf(((PriceEntry) history.get(CollectionsKt.getLastIndex(history) - 1)).getValue())}, 1));
            } else {
                previousPriceLabel = null;
            }
            // Unlike the two price labels this one has no dollar sign, so a target of 20 gives
            // "20.00".
            String targetPriceLabel = String.format("%.2f", Arrays.copyOf(new Object[]{Double.valueOf(product.getTargetPrice())}, 1));
            // Same test as the branch above, so the flag is true exactly when previousPriceLabel
            // is non-null.
            boolean hasPreviousPrice = history.size() > 1;
            feedItems.add(new FeedItem(id, name, description, merchant, imageUrl, productUrl, priceLabel, previousPriceLabel, targetPriceLabel, hasPreviousPrice));
        }
        return feedItems;
    }

    public final Completable removeAlerts(String productId) {
        return this.repository.removeProduct(productId);
    }

    /**
     * Takes only the first emission. If the stream completes without emitting, the CollectionsKt.emptyList() default
     * is used.
     */
    public final Single getMonitorsOnce() {
        return getMonitors().firstOrDefault(CollectionsKt.emptyList()).toSingle();
    }

    public final Observable getMonitors() {
        // The repository read runs on io; each caller picks its own observe scheduler.
        Observable products = this.repository.getProducts().subscribeOn(Schedulers.io());
        Function1 mapper = items -> toEvroRexItems((List) items);
        // Every emitted product list is converted in full, and an empty product list yields an
        // empty feed list.
        Observable monitors = products.map(productList -> invokeListMapper(mapper, productList));
        return monitors;
    }

    public final Completable setTargetPrice(String productId, double targetPrice) {
        return this.repository.setTargetPrice(productId, targetPrice);
    }

    public EvroRexService(ProductRepository productRepository) {
        this.repository = productRepository;
    }
}
