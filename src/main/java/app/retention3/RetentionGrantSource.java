/*
 * Declares the contract for granting a retention coupon by its id.
 */
package app.retention3;

import io.reactivex.rxjava3.core.Single;

public interface RetentionGrantSource {
	Single grantRetention(long couponId);
}
