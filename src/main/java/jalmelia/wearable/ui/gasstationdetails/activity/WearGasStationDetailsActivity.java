/*
 * Shows one gas station's details as pages in the base class's view pager, with an error text view
 * for failures. The presenter is built from the launching intent. onResume asks it to load only
 * while the pager has no adapter, so resuming after data has arrived does not reload. setData
 * hides the error text and installs a page adapter for the station, and setError shows the given
 * string resource instead.
 */
package jalmelia.wearable.ui.gasstationdetails.activity;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import android.view.View;

import jalmelia.coupon.shared.model.WearProtos;
import jalmelia.wearable.ui.base.activity.BaseDotsPagerActivity;
import jalmelia.wearable.ui.gasstationdetails.adapter.WearGasStationDetailsPageAdapter;
import jalmelia.wearable.ui.gasstationdetails.presenter.WearGasStationDetailsPresenter;
import jalmelia.wearable.ui.gasstationdetails.view.WearGasStationDetailsView;

public class WearGasStationDetailsActivity
        extends BaseDotsPagerActivity<WearGasStationDetailsView, WearGasStationDetailsPresenter>
        implements WearGasStationDetailsView {

    @Override
    protected void onResume() {
        super.onResume();
        if (null == mViewPager.getAdapter()) {
            presenter.loadData();
        }
    }

    @NonNull
    @Override
    public WearGasStationDetailsPresenter createPresenter() {
        return new WearGasStationDetailsPresenter(getIntent());
    }

    @Override
    public void setData(WearProtos.GasStations.GasStation gasStation) {
        mErrorMsgView.setVisibility(View.GONE);
        // The platform FragmentManager from getFragmentManager is used because the page adapter
        // works with android.app fragments.
        mViewPager.setAdapter(new WearGasStationDetailsPageAdapter(getFragmentManager(), gasStation));
    }

    @Override
    public void setError(@StringRes int errorRes) {
        mErrorMsgView.setText(errorRes);
        mErrorMsgView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isViewInflated() {
        return false;
    }
}
