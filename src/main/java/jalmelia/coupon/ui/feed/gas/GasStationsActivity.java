/*
 * Lists gas stations in a RecyclerView and forwards user actions to the injected presenter, which
 * calls back through the GasStationsView methods. Swipe-to-refresh, a tap on the empty state and a
 * newly granted location permission all end in onRefresh, which asks the presenter to reload from
 * scratch. The two sort menu items pass the chosen order to the presenter, which re-sorts and
 * pushes the list back through showGasStations.
 */
package jalmelia.coupon.ui.feed.gas;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import app.di2.AppComponent;

import app.log.PermissionUtils;

import base.ToolbarActivity;
import base.ToolbarActivityLayout;

import api.FeedApi;

import views.GasStationsView;

import java.util.Collection;

import javax.inject.Inject;

import jalmelia.coupon.R;
import jalmelia.coupon.adapter.GasStationAdapter;
import jalmelia.coupon.model.GasStation;
import jalmelia.coupon.view.coupon.EmptyStateView;

@ToolbarActivityLayout(value = 2131558431, toolbarId = 2131363206, toolbarTitle = 2131951971)
public class GasStationsActivity extends ToolbarActivity implements GasStationsView, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Filled by appComponent.inject in setupComponents; providePresenter hands this same instance
     * to the base activity.
     */
    @Inject
    public GasStationPresenter presenter;
    @BindView(R.id.contentView)
    SwipeRefreshLayout contentView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.emptyState)
    EmptyStateView emptyStateView;
    @BindView(R.id.progressIndicator)
    View mLoadingIndicator;

    public FeedApi component;

    @Override
    public void setupComponents(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public GasStationPresenter providePresenter() {
        return this.presenter;
    }

    public final void onEmptyStateClick(View v) {
        onRefresh();
    }

    @Override
    public void showGasStations(Collection<GasStation> gasStations) {
        // A new adapter is built on every call, so each presenter update replaces the whole list;
        // a row tap is routed back to the presenter to open directions.
        final GasStationAdapter adapter = new GasStationAdapter(gasStations, station -> presenter.openDirections((GasStation) station));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Always reloads from scratch, never reusing the presenter's cached list.
     */
    @Override
    public void onRefresh() {
        ((GasStationPresenter) getPresenter()).reloadGasStations();
    }

    @Override
    public void showEmptyState(int titleRes, int messageRes, int actionTitleRes) {
        emptyStateView.setState(titleRes, messageRes, actionTitleRes);
    }

    @Override
    public void setEmptyStateVisible(boolean visible) {
        emptyStateView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLoading(boolean active) {
        // The swipe spinner is stopped on every call, even when loading starts, so only the
        // separate progress view shows an ongoing load.
        contentView.setRefreshing(false);
        mLoadingIndicator.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setContentVisible(boolean visible) {
        recyclerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // With these listeners, pull-to-refresh and empty-state taps both reach onRefresh.
        contentView.setOnRefreshListener(this);
        emptyStateView.setClickListener((v) -> onEmptyStateClick(v));
        // 1002 is the request code for the location permission
        if (!PermissionUtils.hasLocationPermissions(this)) {
            // Only asks when the permission is missing; the answer arrives in
            // onRequestPermissionsResult.
            PermissionUtils.requestLocationPermissions(this, 1002);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131689477, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both sort items are consumed here; any other item falls through to the base class.
        if (item.getItemId() == R.id.menu_gas_prices_sort_by_distance) {
            presenter.setSortOrder(GasStationPresenter.SortOrder.DISTANCE);
            return true;
        } else if (item.getItemId() == R.id.menu_gas_prices_sort_by_price) {
            presenter.setSortOrder(GasStationPresenter.SortOrder.PRICE);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reloads only for this screen's request code and only if the permission is now held, so a
        // denial leaves the current state as it is.
        if (requestCode == 1002 && PermissionUtils.hasLocationPermissions(this)) {
            onRefresh();
        }
    }
}
