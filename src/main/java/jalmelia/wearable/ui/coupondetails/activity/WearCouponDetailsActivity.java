/*
 * Hosts the coupon details pager. On resume it asks the presenter to load the coupon unless an
 * adapter is already set, and the presenter answers through setData or setError. setData hides the
 * error text and installs a page adapter built from the coupon, while setError shows the message
 * resource. The presenter is created from the launching Intent.
 */
package jalmelia.wearable.ui.coupondetails.activity;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import android.view.View;

import jalmelia.coupon.shared.model.WearProtos;
import jalmelia.wearable.ui.base.activity.BaseDotsPagerActivity;
import jalmelia.wearable.ui.coupondetails.adapter.WearCouponDetailsPageAdapter;
import jalmelia.wearable.ui.coupondetails.presenter.WearCouponDetailsPresenter;
import jalmelia.wearable.ui.coupondetails.view.WearCouponDetailsView;

public class WearCouponDetailsActivity extends BaseDotsPagerActivity<WearCouponDetailsView, WearCouponDetailsPresenter>
        implements WearCouponDetailsView {

    @Override
    protected void onResume() {
        super.onResume();

        if (mViewPager.getAdapter() == null) {
            // Top-level data has not loaded yet OR failed.
            // Load and set it, that's all done in the Presenter's loadData method
            presenter.loadData();
        }
    }

    @NonNull
    @Override
    public WearCouponDetailsPresenter createPresenter() {
        return new WearCouponDetailsPresenter(getIntent());
    }

    @Override
    public void setData(final WearProtos.Coupons.Coupon coupon) {
        mErrorMsgView.setVisibility(View.GONE);
        // Once an adapter is set, later resumes skip loading, so the coupon is fetched only once
        // per activity instance.
        mViewPager.setAdapter(new WearCouponDetailsPageAdapter(getFragmentManager(), coupon));
    }

    @Override
    public void setError(@StringRes final int errorRes) {
        // The pager is left untouched, so after a failed load the adapter stays null and the next
        // onResume tries again.
        mErrorMsgView.setText(errorRes);
        mErrorMsgView.setVisibility(View.VISIBLE);
    }
}
