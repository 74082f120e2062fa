/*
 * Screen that lists stores near a point whose latitude, longitude and store name come in as intent
 * extras. newIntent writes those extras and onCreate reads them into fields. createPresenter then
 * builds a DefaultNearPlacesPresenter from the fields and the injected placesSource. The presenter
 * fills the list through showStores and drives the loading, empty and content views through the
 * view methods, and a swipe asks it to refresh.
 */
package jalmelia.coupon.ui.details;

import base.ToolbarActivity;
import base.ToolbarActivityLayout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;

import javax.inject.Inject;

import app.di2.AppComponent;
import nearplaces.DefaultNearPlacesPresenter;
import nearplaces.NearPlacesPresenter;
import nearplaces.NearPlacesView;
import app.reactive.SingleFactory;

import jalmelia.coupon.R;
import jalmelia.coupon.adapter.NearbyStoreAdapter;
import jalmelia.coupon.view.coupon.EmptyStateView;

@ToolbarActivityLayout(value = R.layout.activity_near_places, toolbarId = R.id.toolbar, toolbarTitle = R.string.near_you)
public class NearPlacesActivity extends ToolbarActivity implements NearPlacesView,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * The same keys are written in newIntent and read in onCreate.
     */
    private static final String EXTRA_LAT = "extra_lat";
    private static final String EXTRA_LNG = "extra_lng";
    private static final String EXTRA_STORE_NAME = "extra_store_name";

    @BindView(R.id.loading_progress)
    View mLoadingIndicator;
    @BindView(R.id.empty_view)
    EmptyStateView emptyStateView;
    @BindView(R.id.content)
    SwipeRefreshLayout contentView;
    @BindView(R.id.list)
    RecyclerView recyclerView;

    public String storeName;
    public double latitude;
    public double longitude;

    /**
     * Injected in setupComponents and passed unchanged to the presenter.
     */
    @Inject
    public SingleFactory placesSource;

    public static Intent newIntent(Context context, String storeName, double latitude, double longitude) {
        Intent intent = new Intent(context, NearPlacesActivity.class);
        intent.putExtra(EXTRA_STORE_NAME, storeName);
        intent.putExtra(EXTRA_LAT, latitude);
        intent.putExtra(EXTRA_LNG, longitude);
        return intent;
    }

    @Override
    public NearPlacesPresenter createPresenter() {
        // Uses whatever onCreate stored, so missing extras give coordinates 0.0, 0.0 and a null
        // store name.
        return new DefaultNearPlacesPresenter(latitude, longitude, storeName, placesSource);
    }

    @Override
    public void onRefresh() {
        ((NearPlacesPresenter) getPresenter()).refresh();
    }

    @Override
    public void setEmptyState(int icon, int title, int subtitle) {
        emptyStateView.setState(title, icon, subtitle);
    }

    @Override
    public void setEmptyStateVisible(boolean visible) {
        emptyStateView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Example: with true, the swipe spinner stops, swiping is disabled and the full indicator
     * shows; with false, swiping is enabled again and the indicator is GONE.
     */
    @Override
    public void setLoadingIndicatorVisible(boolean visible) {
        contentView.setRefreshing(false);
        contentView.setEnabled(!visible);
        mLoadingIndicator.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Extras are read before super.onCreate, which creates the presenter from them
        if (getIntent() != null) {
            latitude = getIntent().getDoubleExtra(EXTRA_LAT, 0.0);
            longitude = getIntent().getDoubleExtra(EXTRA_LNG, 0.0);
            storeName = getIntent().getStringExtra(EXTRA_STORE_NAME);
        }
        super.onCreate(bundle);
        // Runs after super.onCreate; recyclerView and contentView must already be bound here.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        contentView.setOnRefreshListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes the screen, but the result still comes from super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setupComponents(AppComponent component) {
        component.inject(this);
    }

    @Override
    public void showStores(Collection items) {
        // Each call builds a new adapter with the stored coordinates as the reference point,
        // replacing the old list.
        recyclerView.setAdapter(new NearbyStoreAdapter(new LatLng(latitude, longitude), items));
    }

    @Override
    public void setContentVisible(boolean visible) {
        // Only the list is hidden; the swipe layout around it stays visible.
        recyclerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
