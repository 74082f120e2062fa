/*
 * Base for MVP activities that show pages in a GridViewPager, with a dots indicator and an error
 * text. onCreate sets the layout, binds the views and links the indicator to the pager, so
 * subclasses can fill the pager once super.onCreate returns.
 */
package jalmelia.wearable.ui.base.activity;

import android.os.Bundle;
import android.support.wearable.view.DotsPageIndicator;
import android.support.wearable.view.GridViewPager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import jalmelia.wearable.R;

public abstract class BaseDotsPagerActivity<V extends MvpView, P extends MvpBasePresenter<V>> extends BaseMvpActivity<V, P> {
    @Bind(R.id.error_msg) protected TextView mErrorMsgView;
    @Bind(R.id.view_pager) protected GridViewPager mViewPager;
    @Bind(R.id.page_indicator) protected DotsPageIndicator mPageIndicator;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wear_coupon_details);

        ButterKnife.bind(this);
        // Both views must already be bound, so this call has to follow the bind call.
        mPageIndicator.setPager(mViewPager);
    }
}
