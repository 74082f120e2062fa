/*
 * Gives Gson the element type RecentCoupon for parsing the stored recently viewed list.
 */
package jalmelia.recent;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import history.RecentlyViewedRepositoryImpl.RecentCoupon;

public final class CouponListType extends TypeToken<List<? extends RecentCoupon>> {
}
