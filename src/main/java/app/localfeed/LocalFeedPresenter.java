package app.localfeed;

import base.ErrorView;

import lifecycle.LifecycleAware;

import org.jetbrains.annotations.NotNull;

import jalmelia.coupon.model.localfeed.LocalDeal;

/**
 * Presenter for the local deals feed
 */
public interface LocalFeedPresenter extends LifecycleAware, ErrorView {

  /**
   * Reload deals, accepting only network location results
   */
  void onRefresh();

  /**
   * Phone entered
   */
  void onPhoneEntered(@NotNull final String phone);

  /**
   * Coupon selected
   */
  void onCouponSelected(@NotNull final LocalDeal coupon);
}
