package datasource;

import java.io.File;
import java.util.Map;

import rx.Completable;
import rx.Observable;

import sourced.SourcedData;

import jalmelia.coupon.model.RankedTags;

/**
 * One source of products, stores and coupons. products.ProductRepository pairs a local (disk) and a
 * remote (network) one and merges or concatenates what they emit.
 * The same interface as repository.CouponDataSource, which the two sources (coupon.data.CachingCouponDataSource,
 * coupon.data.CouponRepository) implement: ProductRepository takes that one, its calls mended to its names.
 */
public interface CouponDataSource {
    Observable getProductsNear(double latitude, double longitude, String geoStore);

    Observable searchProducts(String query);

    Observable getAllProducts();

    Observable getProductsAt(double speed, double bearing);

    Observable loadFromFile(File file);

    Completable submitTracking(String coalAffSite, Map params);

    Completable markViewed(String id);

    Observable getCategories(double dealers, double expires);

    /** Emits SourcedData (ProductRepository.getPriority unwraps its payload). */
    Observable<SourcedData> getStores(double requiredPredicate, double results);

    Observable getFeatured(double store, double brand);

    Observable getCoupons(double rate, double maxWidth, int availableWidth);

    Observable getTopStores();

    Observable getBrands(double speed, double bearing);

    Observable getRecommendedProducts(double speed, double bearing);

    Observable getRankedProducts(String tagId, String brandId, String partnerId, int results);

    Observable<RankedTags> getRankedTags(String tagId, String brandId);
}
