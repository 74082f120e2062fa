/*
 * Shows one gas station's prices, address and distance on a watch page whose round or square
 * layout arrives late through a WatchViewStub. Views are bound only when the stub finishes
 * inflating; the fragment then sets its inflated flag and asks the presenter to load. onResume
 * also asks for a load, and the presenter skips it until the flag is set. setData picks the diesel
 * price and the lowest non-diesel price, hides the diesel column when there is none, and formats
 * amounts with a pattern and a decimal format from string resources.
 */
package jalmelia.wearable.ui.gasstationdetails.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import android.support.wearable.view.WatchViewStub;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.text.DecimalFormat;

import jalmelia.coupon.shared.model.WearProtos;
import jalmelia.coupon.shared.tools.WearProtosUtils;
import jalmelia.wearable.R;
import jalmelia.wearable.ui.base.fragment.BaseMvpFragment;
import jalmelia.wearable.ui.gasstationdetails.presenter.WearGasStationDetailsPagePresenter;
import jalmelia.wearable.ui.gasstationdetails.view.WearGasStationDetailsView;

public class WearGasStationDetailsPageFragment extends BaseMvpFragment<WearGasStationDetailsView, WearGasStationDetailsPagePresenter> implements WearGasStationDetailsView {
    @Bind(R.id.regular_price_container)
    protected View mRegularPriceContainer;
    @Bind(R.id.diesel_price_container)
    protected View mDieselPriceContainer;
    @Bind(R.id.regular_price)
    protected TextView mRegularPriceView;
    @Bind(R.id.regular_title)
    protected TextView mRegularPriceTitleView;
    @Bind(R.id.diesel_price)
    protected TextView mDieselPriceView;
    @Bind(R.id.address)
    protected TextView mAddressTextView;
    @Bind(R.id.distance)
    protected TextView mDistanceTextView;

    /**
     * Set to true only after the stub's layout is inflated and the views are bound; the presenter
     * reads it through isViewInflated before it calls setData.
     */
    private boolean mIsViewInflated;
    private WatchViewStub mWatchViewStub;
    private DecimalFormat mPriceFormat;
    private String mPricePattern;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wear_gas_station_details_page, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The inflated layout's root is the WatchViewStub, so this cast holds only while the
        // layout file keeps the stub as its root.
        mWatchViewStub = (WatchViewStub) view;
        mWatchViewStub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub watchViewStub) {
                // The stub inflates asynchronously; if the fragment was detached in the meantime,
                // binding and loading are skipped.
                if (isAdded()) {
                    ButterKnife.bind(WearGasStationDetailsPageFragment.this, watchViewStub);
                    mIsViewInflated = true;
                    getPresenter().onViewInflated();
                }
            }
        });
        // Both formatters are prepared here so they are ready for setData, which waits until the
        // stub has inflated.
        mPricePattern = getString(R.string.gas_stations_price_pattern);
        mPriceFormat = new DecimalFormat(getActivity().getString(R.string.gas_stations_price_format));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading on every resume refreshes the page; before inflation the presenter ignores this
        // call and onViewInflated makes the first load.
        presenter.loadData();
    }

    @NonNull
    @Override
    public WearGasStationDetailsPagePresenter createPresenter() {
        return new WearGasStationDetailsPagePresenter(getArguments());
    }

    @Override
    public void setData(WearProtos.GasStations.GasStation gasStation) {
        // A station with no prices leaves the whole page untouched, including the address and
        // distance.
        if (gasStation.getPriceCount() != 0) {
            final WearProtos.GasStations.GasPrice dieselPrice = WearProtosUtils.getOfType(gasStation, "diesel fuel");
            final WearProtos.GasStations.GasPrice regularPrice = WearProtosUtils.getLowestNonDiesel(gasStation);
            // Without diesel, the diesel column is hidden and the regular column's weight is set
            // to 2 so it fills the row; the cast requires the container to sit inside a
            // LinearLayout.
            if (dieselPrice == null) {
                mDieselPriceContainer.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRegularPriceContainer.getLayoutParams();
                layoutParams.weight = 2F;
                mRegularPriceContainer.setLayoutParams(layoutParams);
            } else {
                mDieselPriceView.setText(getFormattedPrice(dieselPrice.getAmount()));
            }
            mRegularPriceView.setText(getFormattedPrice(regularPrice.getAmount()));
            mRegularPriceTitleView.setText(getStationTitle(regularPrice.getType()));
            mAddressTextView.setText(gasStation.getAddress());
            // An empty distance shows an empty string rather than the distance format with no
            // value in it.
            mDistanceTextView.setText(TextUtils.isEmpty(gasStation.getDistance()) ? "" : String.format(getString(R.string.gas_station_details_distance_format), gasStation.getDistance()));
        }
    }

    @Override
    public void setError(@StringRes int errorRes) {
    }

    @Override
    public boolean isViewInflated() {
        return mIsViewInflated;
    }

    /**
     * Commas from the decimal format become dots before the result is placed into the pattern; for
     * example, if the format were 0.00 and the locale used commas, 3.5 would format as 3,50 and
     * become 3.50.
     */
    private String getFormattedPrice(double price) {
        return String.format(mPricePattern, mPriceFormat.format(price).replaceAll(",", "."));
    }

    private String getStationTitle(String type) {
        String result;
        // The match is case-sensitive, and any type not listed here falls back to the regular
        // title.
        switch (type) {
            case "diesel fuel":
                result = getString(R.string.gas_station_diesel);
                break;
            case "mid-grade":
                result = getString(R.string.gas_station_mid);
                break;
            case "premium":
                result = getString(R.string.gas_station_premium);
                break;
            default:
                result = getString(R.string.gas_station_regular);
        }
        return result;
    }
}
