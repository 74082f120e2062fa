package app.product;

import rx.Completable;
import rx.Observable;
import rx.Single;

public interface ProductRepository {

    abstract class DefaultImpls {
        /**
         * Bit 128 is 1 << 7 and stands for the eighth parameter, targetPrice. When the bit is set,
         * targetPrice becomes null, so addProduct falls back to its computed target price.
         */
        public static Completable addProductWithDefaults(ProductRepository productRepository, String productId, String merchant, String name, String description, String productUrl, String imageUrl, double currentPrice, Double targetPrice, int mask, Object handler) {
            // A non-null handler is rejected; only plain calls without a super target are supported.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: addProduct");
            }
            if ((mask & 128) != 0) {
                targetPrice = null;
            }
            return productRepository.addProduct(productId, merchant, name, description, productUrl, imageUrl, currentPrice, targetPrice);
        }
    }

    Completable addProduct(String productId, String merchant, String name, String description, String productUrl, String imageUrl, double currentPrice, Double targetPrice);

    Completable addProductFromCoupon(String productId, double currentPrice);

    Single getProduct(String productId);

    Observable getProducts();

    Completable removeProduct(String productId);

    Completable setTargetPrice(String productId, double targetPrice);
}
