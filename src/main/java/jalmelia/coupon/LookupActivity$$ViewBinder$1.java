package jalmelia.coupon;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click handler for the slow-connection confirm button. The debouncing base class drops taps that
 * arrive too close together.
 */
class LookupActivity$$ViewBinder$1 extends DebouncingOnClickListener {
  final LookupActivity$$ViewBinder binder;
  final LookupActivity target;

  LookupActivity$$ViewBinder$1(LookupActivity$$ViewBinder binder, LookupActivity lookupActivity) {
    this.binder = binder;
    this.target = lookupActivity;
  }

  @Override
  public void doClick(View view) {
    this.target.onSwitchLayoutTypePressed();
  }
}
