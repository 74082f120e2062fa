package app.product;

import rx.Completable;
import rx.Observable;
import rx.Single;

public interface ProductRepository {

    abstract class DefaultImpls {
        /**
         * Bit 128 is 1 << 7 and stands for the eighth parameter, d2. When the bit is set, d2
         * becomes null, so addProduct falls back to its computed target price.
         */
        public static Completable addProduct$default(ProductRepository productRepository, String str, String str2, String str3, String str4, String str5, String str6, double d, Double d2, int i, Object obj) {
            // A non-null obj is rejected; only plain calls without a super target are supported.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: addProduct");
            }
            if ((i & 128) != 0) {
                d2 = null;
            }
            return productRepository.addProduct(str, str2, str3, str4, str5, str6, d, d2);
        }
    }

    Completable addProduct(String str, String str2, String str3, String str4, String str5, String str6, double d, Double d2);

    Completable addProductFromCoupon(String str, double d);

    Single getProduct(String str);

    Observable getProducts();

    Completable removeProduct(String str);

    Completable setTargetPrice(String str, double d);
}
