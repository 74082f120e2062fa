/*
 * Orders deals by merchant name, placing deals that have no merchant name first.
 */
package app.deals.sort;

import java.io.Serializable;
import java.util.Comparator;

import jalmelia.coupon.model.Deal;

public class MerchantNameComparator implements Comparator<Deal>, Serializable {
    @Override
    public int compare(Deal lhs, Deal rhs) {
        return compareMerchants(lhs, rhs);
    }

    public int compareMerchants(Deal lhs, Deal rhs) {
        if (!lhs.hasMerchantName() && !rhs.hasMerchantName()) {
            return 0;
        }
        if (!lhs.hasMerchantName()) {
            return -1;
        }
        if (!rhs.hasMerchantName()) {
            return 1;
        }
        // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha". Two deals without
        // names compare equal.
        return lhs.getMerchant().getName().compareTo(rhs.getMerchant().getName());
    }
}
