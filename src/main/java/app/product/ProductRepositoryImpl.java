package app.product;

import app.pricing.MonitoredProduct;
import app.pricing.Product2;
import app.pricing.ProductPrice;

import X7.j_2;

import d8.a_2;
import d8.c_2;

import java.util.Date;
import java.util.List;

import rx.Completable;
import rx.Observable;
import rx.Single;

import functions.l_2;

import z8.K_2;
import z8.t_2;

public final class ProductRepositoryImpl implements ProductRepository {
    public final a_2 entityStore;

    public ProductRepositoryImpl(a_2 entityStore) {
        t_2.g(entityStore, "entityStore");
        this.entityStore = entityStore;
    }

    @Override
    public Observable getProducts() {
        Observable observableAsync = ((c_2) this.entityStore.b(K_2.b(Product2.class)).get()).G();
        // Each emission of the query result is turned into a List, so subscribers get a fresh list
        // every time the query emits.
        final l_2 toProductList = it -> ((c_2) it).s0();
        Observable map = observableAsync.map(obj -> ProductRepositoryImpl.getProducts$lambda$0(toProductList, obj));
        t_2.f(map, "map(...)");
        return map;
    }

    public static final List getProducts$lambda$0(l_2 function1, Object obj) {
        return (List) function1.invoke(obj);
    }

    @Override
    public Completable addProduct(String productId, String merchant, String name, String description, String productUrl, String imageUrl, double d, Double d2) {
        t_2.g(productId, "productId");
        t_2.g(merchant, "merchant");
        t_2.g(name, "name");
        t_2.g(description, "description");
        t_2.g(productUrl, "productUrl");
        t_2.g(imageUrl, "imageUrl");
        // Without an explicit target price, aim for 95% of the current price.
        double doubleValue = d2 != null ? d2.doubleValue() : d * 0.95d;
        final MonitoredProduct monitoredProduct = new MonitoredProduct();
        monitoredProduct.setId(productId);
        monitoredProduct.setName(name);
        monitoredProduct.setDescription(description);
        monitoredProduct.setMerchant(merchant);
        monitoredProduct.setProductUrl(productUrl);
        monitoredProduct.setImageUrl(imageUrl);
        monitoredProduct.setTargetPrice(doubleValue);
        final double d3 = d;
        // The work depends on the count of monitored products with this id. If one already exists,
        // nothing is written and its existing target price is kept.
        Single countSingle = ((d8.d_2) this.entityStore.e(K_2.b(MonitoredProduct.class)).d(MonitoredProduct.idProperty.M(productId)).get()).a();
        final l_2 function1 = count -> {
            Completable completable;
            if (((Integer) count).intValue() > 0) {
                completable = Completable.complete();
            } else {
                // The price entry is added only after the insert completes. It records the current
                // price d, not the target price.
                Single inserted = this.entityStore.i(monitoredProduct);
                final l_2 function12 = it -> addProductFromCoupon(productId, d3);
                completable = inserted.flatMapCompletable(obj -> ProductRepositoryImpl.addProduct$lambda$0(function12, obj));
            }
            return completable;
        };
        Completable completableFlatMapCompletable = countSingle.flatMapCompletable(obj -> ProductRepositoryImpl.addProduct$lambda$1(function1, obj));
        t_2.f(completableFlatMapCompletable, "flatMapCompletable(...)");
        return completableFlatMapCompletable;
    }

    public static final Completable addProduct$lambda$0(l_2 function1, Object obj) {
        return (Completable) function1.invoke(obj);
    }

    public static final Completable addProduct$lambda$1(l_2 function1, Object obj) {
        return (Completable) function1.invoke(obj);
    }

    @Override
    public Single getProduct(String productId) {
        t_2.g(productId, "productId");
        // Filters Product2 rows by MonitoredProduct.idProperty, as addProductFromCoupon also does.
        Single productSingle = ((c_2) this.entityStore.b(K_2.b(Product2.class)).d(MonitoredProduct.idProperty.M(productId)).get()).F().toSingle();
        t_2.f(productSingle, "toSingle(...)");
        return productSingle;
    }

    @Override
    public Completable setTargetPrice(String productId, double targetPrice) {
        t_2.g(productId, "productId");
        j_2 update = this.entityStore.f(K_2.b(MonitoredProduct.class));
        Y7.c_2 targetPriceAttribute = MonitoredProduct.targetPriceProperty;
        t_2.f(targetPriceAttribute, "TARGET_PRICE");
        // Only the target price column is written, and only on rows whose id matches productId.
        Completable completable = ((d8.d_2) update.c(targetPriceAttribute, targetPrice).d(MonitoredProduct.idProperty.M(productId)).get()).a().toCompletable();
        t_2.f(completable, "toCompletable(...)");
        return completable;
    }

    @Override
    public Completable addProductFromCoupon(String productId, final double targetPrice) {
        t_2.g(productId, "productId");
        // The price entry is built from the Product2 row found by this query. The insert runs only
        // after that row has been emitted.
        Single productSingle = ((c_2) this.entityStore.b(K_2.b(Product2.class)).d(MonitoredProduct.idProperty.M(productId)).get()).F().toSingle();
        final l_2 toPrice = it -> {
            t_2.d(it);
            return buildProduct(targetPrice, (Product2) it);
        };
        Single singleMap = productSingle.map(obj -> ProductRepositoryImpl.addProductFromCoupon$lambda$2(toPrice, obj));
        final l_2 function1 = it -> {
            a_2 store = this.entityStore;
            t_2.d(it);
            return store.i((ProductPrice) it).toCompletable();
        };
        Completable completableFlatMapCompletable = singleMap.flatMapCompletable(obj -> ProductRepositoryImpl.addProductFromCoupon$lambda$3(function1, obj));
        t_2.f(completableFlatMapCompletable, "flatMapCompletable(...)");
        return completableFlatMapCompletable;
    }

    public static final ProductPrice addProductFromCoupon$lambda$2(l_2 function1, Object obj) {
        return (ProductPrice) function1.invoke(obj);
    }

    public static final Completable addProductFromCoupon$lambda$3(l_2 function1, Object obj) {
        return (Completable) function1.invoke(obj);
    }

    @Override
    public Completable removeProduct(String productId) {
        t_2.g(productId, "productId");
        // Deletes by id. Completes once the delete query returns, ignoring how many rows it
        // removed.
        Completable completable = ((d8.d_2) this.entityStore.a(K_2.b(MonitoredProduct.class)).d(MonitoredProduct.idProperty.M(productId)).get()).a().toCompletable();
        t_2.f(completable, "toCompletable(...)");
        return completable;
    }

    public final ProductPrice buildProduct(double targetPrice, Product2 product2) {
        ProductPrice productPrice = new ProductPrice();
        // The price entry is stamped with the wall-clock time at which it is built.
        productPrice.setDate(new Date(System.currentTimeMillis()));
        productPrice.setValue(targetPrice);
        productPrice.setProduct(product2);
        return productPrice;
    }
}
