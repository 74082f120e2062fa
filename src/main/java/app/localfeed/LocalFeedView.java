package app.localfeed;

import presentation.EmptyStateView;
import presentation.EmptyView;

import base.AppListsView;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

import jalmelia.coupon.model.localfeed.LocalDeal;

/**
 * View controlling visibility of nearby coupons
 */
public interface LocalFeedView extends AppListsView, EmptyView, EmptyStateView {

  /**
   * Coupons loaded.
   * @param brands loaded deals
   */
  void showDeals(final Collection brands);

  /**
   * Coupon selected
   * @param coupon to show
   */
  void showCoupon(final LocalDeal coupon);

  /**
   * Show phone number
   * @param phone to show
   */
  void showPhone(@NotNull final String phone);

  /**
   * Hide Progress UI
   */
  void hideProgress();
}
