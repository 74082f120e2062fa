/*
 * Read-only view of a tracked product, including its raw price history list.
 */
package app.pricing;

import java.util.List;

public interface Product2 {
    List getPriceHistory();
    String getName();
    String getMerchant();
    String getDescription();
    String getImageUrl();
	String getId();
    
    double getTargetPrice();
    String getProductUrl();
}
