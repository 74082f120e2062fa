package app.retention3;

import t7.F_2;

/**
 * Requests a retention grant for a single coupon id.
 */
public interface RetentionGrantSource {
	F_2 grantRetention(long couponId);
}
