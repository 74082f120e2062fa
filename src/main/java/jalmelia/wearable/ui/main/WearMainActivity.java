/*
 * Watch home screen showing a two-item menu list that opens either gas stations or nearby coupons.
 * The menu labels are built in onCreate and later handed to the list adapter once the layout is
 * inflated. A tap is mapped back to a menu value by comparing the item's text with the first
 * label, and the presenter then starts the matching activity.
 */
package jalmelia.wearable.ui.main;

import android.os.Bundle;
import androidx.annotation.NonNull;
import android.support.wearable.view.WatchViewStub;
import android.support.wearable.view.WearableListView;

import jalmelia.wearable.R;
import jalmelia.wearable.ui.base.activity.BaseMvpLoadingActivity;
import jalmelia.wearable.ui.base.adapter.WearListMenuAdapter;
import jalmelia.wearable.ui.main.presenter.WearMainPresenter;
import jalmelia.wearable.ui.main.view.WearMainView;

public class WearMainActivity extends BaseMvpLoadingActivity<WearableListView, WearMainView, WearMainPresenter>
        implements WearMainView,
        WearableListView.ClickListener {

    /**
     * Localized menu labels, in display order; index 0 is the gas station entry that onClick
     * compares against.
     */
    private String[] mMenuArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Filled before setContentView so the labels are ready when onLayoutInflated builds the
        // adapter from them.
        mMenuArray = new String[]{getString(R.string.main_menu_gas_stations), getString(R.string.main_menu_nearby_coupons)};
        setContentView(R.layout.activity_wear_base_list);
    }

    @Override
    @NonNull
    public WearMainPresenter createPresenter() {
        return new WearMainPresenter(this);
    }

    @Override
    public void onLayoutInflated(WatchViewStub watchViewStub) {
        super.onLayoutInflated(watchViewStub);
        // The adapter and click listener are attached here rather than in onCreate because the
        // list only exists once the stub has inflated.
        mContentView.setAdapter(new WearListMenuAdapter(mMenuArray));
        mContentView.setClickListener(this);
    }

    @Override
    public int getContentViewId() {
        return R.id.wearable_list;
    }

    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {
        String selectedMenuItem = ((WearListMenuAdapter.ItemViewHolder) viewHolder).textView.getText().toString();
        // Only the first label is matched exactly; any other text, including the second label,
        // selects COUPONS.
        WearMainPresenter.Menu menu = selectedMenuItem.equals(mMenuArray[0]) ? WearMainPresenter.Menu.GAS_STATIONS : WearMainPresenter.Menu.COUPONS;
        presenter.onMenuItemSelected(menu);
    }

    @Override
    public void onTopEmptyRegionClick() {

    }
}
