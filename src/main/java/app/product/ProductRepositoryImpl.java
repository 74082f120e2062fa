/*
 * Stores tracked products and their price history through a requery reactive entity store, and
 * exposes each operation as an RxJava 1 Completable, Single or Observable. Reads select Product2
 * rows. Writes insert, update or delete MonitoredProduct rows and insert ProductPrice rows. Adding
 * a product chains three steps: count the rows with the id, insert the MonitoredProduct only when
 * the count is zero, then call addProductFromCoupon, which looks the product up and inserts one
 * ProductPrice for the current price and time. The static mapTo helpers invoke a Function1 and
 * cast its result, so each lambda can be used in map or flatMapCompletable.
 */
package app.product;

import app.pricing.MonitoredProduct;
import app.pricing.Product2;
import app.pricing.ProductPrice;

import io.requery.kotlin.Update;

import io.requery.rx.KotlinRxEntityStore;
import io.requery.rx.RxResult;

import java.util.Date;
import java.util.List;

import rx.Completable;
import rx.Observable;
import rx.Single;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import io.requery.rx.RxScalar;
import io.requery.meta.AttributeDelegate;

public final class ProductRepositoryImpl implements ProductRepository {
    /**
     * All methods share this one store; each builds its query when called and returns a stream for
     * the result.
     */
    public final KotlinRxEntityStore entityStore;

    public ProductRepositoryImpl(KotlinRxEntityStore entityStore) {
        Intrinsics.checkNotNullParameter(entityStore, "entityStore");
        this.entityStore = entityStore;
    }

    @Override
    public Observable getProducts() {
        // toSelfObservable emits the RxResult itself rather than its rows; the map below turns
        // each emitted result into a List.
        Observable queryResults = ((RxResult) this.entityStore.select(Reflection.getOrCreateKotlinClass(Product2.class)).get()).toSelfObservable();
        final Function1 toProductList = it -> ((RxResult) it).toList();
        Observable productLists = queryResults.map(result -> ProductRepositoryImpl.mapToProductList(toProductList, result));
        Intrinsics.checkNotNullExpressionValue(productLists, "map(...)");
        return productLists;
    }

    /**
     * Casts whatever the mapper returns to List; a mapper that returns another type fails here
     * with a ClassCastException.
     */
    public static final List mapToProductList(Function1 mapper, Object value) {
        return (List) mapper.invoke(value);
    }

    @Override
    public Completable addProduct(String productId, String merchant, String name, String description, String productUrl, String imageUrl, double currentPrice, Double targetPrice) {
        Intrinsics.checkNotNullParameter(productId, "productId");
        Intrinsics.checkNotNullParameter(merchant, "merchant");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(productUrl, "productUrl");
        Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
        // Without an explicit target price, aim for 95% of the current price.
        double resolvedTargetPrice = targetPrice != null ? targetPrice.doubleValue() : currentPrice * 0.95d;
        final MonitoredProduct monitoredProduct = new MonitoredProduct();
        monitoredProduct.setId(productId);
        monitoredProduct.setName(name);
        monitoredProduct.setDescription(description);
        monitoredProduct.setMerchant(merchant);
        monitoredProduct.setProductUrl(productUrl);
        monitoredProduct.setImageUrl(imageUrl);
        monitoredProduct.setTargetPrice(resolvedTargetPrice);
        // Counts the existing MonitoredProduct rows with this id, so a repeated addProduct does
        // not insert a duplicate.
        Single countSingle = ((RxScalar) this.entityStore.count(Reflection.getOrCreateKotlinClass(MonitoredProduct.class)).where(MonitoredProduct.idProperty.eq(productId)).get()).toSingle();
        final Function1 insertIfMissing = count -> {
            Completable completable;
            // A count above zero means the product already exists: the call completes with no
            // insert and no new price entry.
            if (((Integer) count).intValue() > 0) {
                completable = Completable.complete();
            } else {
                // The price entry is added only after the insert completes. It records the current
                // price (currentPrice), not the target price.
                Single inserted = this.entityStore.insert(monitoredProduct);
                // The lambda ignores the inserted entity and uses the captured productId and
                // currentPrice.
                final Function1 addPriceEntry = it -> addProductFromCoupon(productId, currentPrice);
                completable = inserted.flatMapCompletable(insertedProduct -> ProductRepositoryImpl.mapToPriceEntryAddition(addPriceEntry, insertedProduct));
            }
            return completable;
        };
        // An error from the count, the insert or the price step ends the returned Completable with
        // that error.
        Completable addition = countSingle.flatMapCompletable(count -> ProductRepositoryImpl.mapToInsertIfMissing(insertIfMissing, count));
        Intrinsics.checkNotNullExpressionValue(addition, "flatMapCompletable(...)");
        return addition;
    }

    public static final Completable mapToPriceEntryAddition(Function1 mapper, Object value) {
        return (Completable) mapper.invoke(value);
    }

    public static final Completable mapToInsertIfMissing(Function1 mapper, Object value) {
        return (Completable) mapper.invoke(value);
    }

    @Override
    public Single getProduct(String productId) {
        Intrinsics.checkNotNullParameter(productId, "productId");
        // RxJava 1 toSingle makes the Single fail when the query yields no row or more than one,
        // instead of emitting null.
        Single productSingle = ((RxResult) this.entityStore.select(Reflection.getOrCreateKotlinClass(Product2.class)).where(MonitoredProduct.idProperty.eq(productId)).get()).toObservable().toSingle();
        Intrinsics.checkNotNullExpressionValue(productSingle, "toSingle(...)");
        return productSingle;
    }

    @Override
    public Completable setTargetPrice(String productId, double targetPrice) {
        Intrinsics.checkNotNullParameter(productId, "productId");
        Update update = this.entityStore.update(Reflection.getOrCreateKotlinClass(MonitoredProduct.class));
        AttributeDelegate targetPriceAttribute = MonitoredProduct.targetPriceProperty;
        Intrinsics.checkNotNullExpressionValue(targetPriceAttribute, "TARGET_PRICE");
        // toCompletable discards the count of updated rows, so an id with no matching row still
        // completes normally.
        Completable completable = ((RxScalar) update.set(targetPriceAttribute, targetPrice).where(MonitoredProduct.idProperty.eq(productId)).get()).toSingle().toCompletable();
        Intrinsics.checkNotNullExpressionValue(completable, "toCompletable(...)");
        return completable;
    }

    @Override
    public Completable addProductFromCoupon(String productId, final double currentPrice) {
        Intrinsics.checkNotNullParameter(productId, "productId");
        // Same lookup as getProduct, so a missing product fails the Single and no price is
        // inserted.
        Single productSingle = ((RxResult) this.entityStore.select(Reflection.getOrCreateKotlinClass(Product2.class)).where(MonitoredProduct.idProperty.eq(productId)).get()).toObservable().toSingle();
        final Function1 toPrice = it -> {
            Intrinsics.checkNotNull(it);
            // checkNotNull throws if the stream delivers null; otherwise the product gets a
            // ProductPrice dated now.
            return buildProduct(currentPrice, (Product2) it);
        };
        Single priceSingle = productSingle.map(product -> ProductRepositoryImpl.mapToProductPrice(toPrice, product));
        final Function1 insertPrice = it -> {
            KotlinRxEntityStore store = this.entityStore;
            Intrinsics.checkNotNull(it);
            // Only the completion of the insert is kept; the inserted ProductPrice is dropped.
            return store.insert((ProductPrice) it).toCompletable();
        };
        Completable insertion = priceSingle.flatMapCompletable(price -> ProductRepositoryImpl.mapToPriceInsertion(insertPrice, price));
        Intrinsics.checkNotNullExpressionValue(insertion, "flatMapCompletable(...)");
        return insertion;
    }

    public static final ProductPrice mapToProductPrice(Function1 mapper, Object value) {
        return (ProductPrice) mapper.invoke(value);
    }

    public static final Completable mapToPriceInsertion(Function1 mapper, Object value) {
        return (Completable) mapper.invoke(value);
    }

    @Override
    public Completable removeProduct(String productId) {
        Intrinsics.checkNotNullParameter(productId, "productId");
        // As in setTargetPrice, the count of deleted rows is discarded, so removing an unknown id
        // still completes.
        Completable completable = ((RxScalar) this.entityStore.delete(Reflection.getOrCreateKotlinClass(MonitoredProduct.class)).where(MonitoredProduct.idProperty.eq(productId)).get()).toSingle().toCompletable();
        Intrinsics.checkNotNullExpressionValue(completable, "toCompletable(...)");
        return completable;
    }

    /**
     * Builds an unsaved ProductPrice stamped with the current wall-clock time, which the caller
     * then inserts. Example: currentPrice 12.5 yields a value of 12.5 linked to the given product.
     */
    public final ProductPrice buildProduct(double currentPrice, Product2 product) {
        ProductPrice productPrice = new ProductPrice();
        productPrice.setDate(new Date(System.currentTimeMillis()));
        productPrice.setValue(currentPrice);
        productPrice.setProduct(product);
        return productPrice;
    }
}
