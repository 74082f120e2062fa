/*
 * Shows the coupon's logo and description as the first details page. The inflated root is a
 * WatchViewStub that picks a round or rectangular layout later. Only once that layout is ready are
 * the fields bound and the presenter told through onViewInflated, and isViewInflated reports
 * whether that has happened. Loading starts on every onResume, and the presenter answers through
 * setData or setError, which write straight to the bound views.
 */
package jalmelia.wearable.ui.coupondetails.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import android.support.wearable.view.WatchViewStub;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import jalmelia.coupon.shared.model.WearProtos;
import jalmelia.wearable.R;
import jalmelia.wearable.ui.base.fragment.BaseMvpFragment;
import jalmelia.wearable.ui.coupondetails.presenter.WearCouponDetailsPagePresenter;
import jalmelia.wearable.ui.coupondetails.view.WearCouponDetailsPageView;

public class WearCouponDetailsPageFragment extends BaseMvpFragment<WearCouponDetailsPageView, WearCouponDetailsPagePresenter>
        implements WearCouponDetailsPageView {

    @Bind(R.id.logo)
    protected ImageView mCouponLogoView;

    @Bind(R.id.text)
    protected TextView mCouponDescriptionView;

    private boolean mIsInflated;
    private WatchViewStub mWatchViewStub;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wear_coupon_details_page, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast relies on the page layout's root being a WatchViewStub; any other root would
        // throw ClassCastException.
        mWatchViewStub = (WatchViewStub) view;
        mWatchViewStub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(final WatchViewStub watchViewStub) {
                // The stub can finish inflating after the fragment has been detached; in that case
                // binding is skipped and the presenter is not notified.
                if (isAdded()) {
                    // Bind against watchViewStub, which holds the inflated round or rectangular layout.
                    ButterKnife.bind(WearCouponDetailsPageFragment.this, watchViewStub);

                    mIsInflated = true;
                    getPresenter().onViewInflated();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.loadData();
    }

    @NonNull
    @Override
    public WearCouponDetailsPagePresenter createPresenter() {
        return new WearCouponDetailsPagePresenter(getArguments());
    }

    @Override
    public void setData(final WearProtos.Coupons.Coupon coupon) {
        // The logo is a fixed drawable whatever the coupon holds; only the description text comes
        // from the coupon.
        mCouponLogoView.setImageResource(R.drawable.coupon_icon);
        mCouponDescriptionView.setText(coupon.getDescription());
    }

    @Override
    public void setError(@StringRes final int errorRes) {
        // Errors reuse the description text view, and the logo keeps whatever it showed before.
        mCouponDescriptionView.setText(errorRes);
    }

    @Override
    public boolean isViewInflated() {
        return mIsInflated;
    }
}
