/*
 * Shows the list of gas stations on the watch. The presenter requests the data and pushes it
 * through setData into a WearableListView adapter. A tapped row hands its station record back to
 * the presenter, which opens the details screen.
 */
package jalmelia.wearable.ui.gasstations.activity;

import android.os.Bundle;
import androidx.annotation.NonNull;
import android.support.wearable.view.WearableListView;

import jalmelia.coupon.shared.model.WearProtos;
import jalmelia.wearable.R;
import jalmelia.wearable.ui.base.activity.BaseMvpLoadingActivity;
import jalmelia.wearable.ui.gasstations.adapter.WearGasStationListAdapter;
import jalmelia.wearable.ui.gasstations.presenter.WearGasStationsPresenter;
import jalmelia.wearable.ui.gasstations.view.WearGasStationsView;

public class WearGasStationsActivity extends BaseMvpLoadingActivity<WearableListView, WearGasStationsView, WearGasStationsPresenter>
        implements WearGasStationsView, WearableListView.ClickListener {

    @NonNull
    @Override
    public WearGasStationsPresenter createPresenter() {
        return new WearGasStationsPresenter(this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must contain the view that getContentViewId names.
        setContentView(R.layout.activity_wear_base_list);
    }

    @Override
    public void setData(final WearProtos.GasStations data) {

        mContentView.setAdapter(new WearGasStationListAdapter(data));
        // Without this listener, taps on rows never reach onClick below.
        mContentView.setClickListener(this);
    }

    @Override
    public int getContentViewId() {
        return R.id.wearable_list;
    }

    @Override
    public void onClick(final WearableListView.ViewHolder viewHolder) {


        // The cast holds because the adapter creates only ItemViewHolder rows, and each row's
        // TextView tag carries the station record set in onBindViewHolder.
        final WearGasStationListAdapter.ItemViewHolder holder = (WearGasStationListAdapter.ItemViewHolder) viewHolder;
        presenter.onGasStationItemClick(this, (WearProtos.GasStations.GasStation)holder.textView.getTag());
    }

    @Override
    public void onTopEmptyRegionClick() {

    }
}
