/*
 * Shows deals in a carousel list, either loaded from a URL passed in the launching intent or,
 * without one, from the deals endpoint queried at the device's last known location. Loaded deals
 * take their favourite flag from matching saved deals, are paired with notes by title, and can be
 * filtered by search text. A toolbar button opens the details of the first visible deal together
 * with the user's location, found through a Google API client that connects in onStart and
 * disconnects in onStop, with the platform location providers as fallback. Visibility of the list,
 * the loading indicator, the empty-state view and the details button tracks each load.
 */
package jalmelia.coupon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.telvavio.util.DistanceUtils;
import com.telvavio.data.DatabaseHelperFactory;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import jalmelia.coupon.activity.BaseActivity;
import jalmelia.coupon.activity.CouponCodeBrowseActivity;
import jalmelia.coupon.activity.nearby.DealDetailsActivity;
import jalmelia.coupon.adapter.CarouselListener;
import jalmelia.coupon.adapter.DealAdapter;
import jalmelia.coupon.data.DataQueries;
import jalmelia.coupon.model.Deal;
import jalmelia.coupon.model.Note;
import jalmelia.coupon.tools.ToolsInitializer;
import jalmelia.coupon.tools.favorites.FavoritesManager;
import jalmelia.coupon.tools.deals.DealsLoadListener;
import jalmelia.coupon.tools.deals.DealsLoadTask;
import jalmelia.coupon.tools.deals.DealsQuery;
import jalmelia.coupon.view.CarouselListView;

public class CarouselActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, CarouselListener, DealsLoadListener {

    private String title;
    private String jsonUrl;

    private CarouselListView listView;
    DealAdapter dealAdapter;
    /**
     * Loaded once in onCreate before any deals load, so every adapter built in onDealsLoaded gets
     * the same notes.
     */
    private Map<String, Note> notesByTitle;

    private View loadingIndicator;

    private View emptyListContainer;
    /**
     * Stays null when no action bar exists at creation, which is why every visibility change
     * checks it.
     */
    private View detailsButton;

    /**
     * Google Api Client to track User Location
     */
    private GoogleApiClient googleApiClient;

    /**
     * Starts the activity for the given deals URL and optional title
     */
    public static void start(Context context, String url, String title) {
        // The "json_url" and "title" keys are the ones onCreate reads back; an empty title is left
        // out so the activity keeps its default title.
        Intent intent = new Intent(context, CarouselActivity.class);
        intent.putExtra("json_url", url);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        context.startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menuResId is assigned before delegating, so it is already set when the base
        // implementation runs.
        menuResId = R.menu.menu_search_carousel;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            jsonUrl = getIntent().getStringExtra("json_url");
            title = getIntent().getStringExtra("title");
        }

        ToolsInitializer.initialize(this);
        setContentView(R.layout.carousel_demo);

        // Create an instance of GoogleAPIClient.
        googleApiClient = new GoogleApiClient.Builder(this, this, this).addApi(LocationServices.API).build();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (null != toolbar) {
            // The toolbar is installed and the details button wired only when an action bar
            // already exists; otherwise both are skipped.
            if (null != getSupportActionBar()) {
                setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                detailsButton = toolbar.findViewById(R.id.details);
                detailsButton.setOnClickListener(this);
            }
        }

        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        // Connects early only when location access is allowed; onStart calls connect regardless.
        if (AppUtils.canAccessLocation(this))
            googleApiClient.connect();
        loadingIndicator = findViewById(R.id.loading_indicator);
        emptyListContainer = findViewById(R.id.empty_list_container);
        listView = (CarouselListView) findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        notesByTitle = DataQueries.getNotes(this, false, true);
        // Runs after the list view and notes are set up, since the load callbacks use both.
        loadDeals(jsonUrl);
    }

    @Override
    protected void onStart() {
        super.onStart();
        googleApiClient.connect();
    }

    @Override
    protected void onStop() {
        googleApiClient.disconnect();
        super.onStop();
    }

    private void loadDeals(String url) {
        // A non-empty URL is loaded as given with no query, and coordinates are not needed.
        if (!TextUtils.isEmpty(url)) {
            new DealsLoadTask(this, this).load(url, null);
            setLoading(true);
        } else {
            // Get current location
            LatLng currentLocation = DistanceUtils.getLastLocation(this);
            if (currentLocation == null) {
                // Try to find last known location
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                Location loc = null;
                // Providers are tried from the last in the list to the first, stopping at the
                // first with a last known fix; if none has one, nothing loads and the loading
                // indicator is never shown.
                for (int i = locationManager.getAllProviders().size() - 1; i >= 0; i--) {
                    loc = locationManager.getLastKnownLocation(locationManager.getAllProviders().get(i));
                    if (null != loc) {
                        break;
                    }
                }
                if (loc != null) {
                    loadDealsAt(loc.getLatitude(), loc.getLongitude());
                }
            } else {
                loadDealsAt(currentLocation.latitude, currentLocation.longitude);
            }
        }
    }

    private void loadDealsAt(double latitude, double longitude) {
        // Only (0, 0) is skipped, e.g. latitude 0 with longitude 12.5 still loads.
        if (latitude != 0 || longitude != 0) {
            DealsQuery query = new DealsQuery();
            query.lat = latitude;
            query.lng = longitude;

            new DealsLoadTask(this, this).load(getResources().getString(R.string.deals_url), query);
            setLoading(true);
        }
    }

    @Override
    public void onDealsLoaded(List<Deal> deals) {
        // A null list is ignored, so the loading state stays as it was.
        if (deals != null) {
            applyFavorites(deals);
            dealAdapter = new DealAdapter(this, listView, deals, notesByTitle);
            dealAdapter.setCarouselListener(this);
            listView.setAdapter(dealAdapter);
            listView.setCustomScrollListener(dealAdapter);
            setLoading(false);
            // showEmptyState runs after setLoading(false) and sets the list's visibility again,
            // e.g. an empty list ends up hidden with the empty view shown.
            showEmptyState(deals.size() == 0 ? true : false);
        }
    }

    private void applyFavorites(List<Deal> deals) {
        try {
            // Saved deals are keyed by title; each loaded deal whose title matches takes that
            // saved deal's favourite flag, others keep their own.
            Map<String, Deal> favoritesMap = DatabaseHelperFactory.getHelper(this).getDealDAO().getDealsByTitle();
            for (Deal d : deals) {
                if (favoritesMap.containsKey(d.getTitle())) {
                    boolean favorite = favoritesMap.get(d.getTitle()).isFavorited();
                    d.setFavorited(favorite);
                }
            }
        } catch (SQLException e) {
            // On a database error the deals are left as they came.
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadFailed() {
        setLoading(false);
        showEmptyState(true);
    }

    @Override
    @SuppressLint("NewApi")
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;

        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up button behaves like Back instead of opening a parent activity.
                super.onBackPressed();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
        }

        return retValue;
    }

    private void setLoading(boolean isLoading) {
        // show the progress bar view and hide the list view
        listView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        if (loadingIndicator != null)
            loadingIndicator.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        if (detailsButton != null)
            detailsButton.setVisibility(isLoading ? View.GONE : View.VISIBLE);
    }

    private void showEmptyState(boolean shouldShow) {
        listView.setVisibility(shouldShow ? View.GONE : View.VISIBLE);
        if (detailsButton != null)
            detailsButton.setVisibility(shouldShow ? View.GONE : View.VISIBLE);
        if (emptyListContainer != null)
            emptyListContainer.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The list's adapter is a HeaderViewListAdapter, so the DealAdapter is unwrapped from it
        // and the click position is passed on unchanged.
        DealAdapter adapter = (DealAdapter) ((HeaderViewListAdapter)parent.getAdapter()).getWrappedAdapter();
        Deal deal = adapter.getDeal(position);
        // Deals without a URL ignore clicks.
        if (deal.hasUrl()) {
            CouponCodeBrowseActivity.launchWithExternalOption(this, deal.getUrl(), null, null, null, true);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.details) {
            try {
                if (dealAdapter != null && listView != null) {
                    // The details button acts on the first visible item, the one the carousel
                    // shows at its start; any failure while opening is swallowed.
                    Deal deal = dealAdapter.getDeal(listView.getFirstVisiblePosition());
                    openDealDetails(deal);
                }
            } catch (Exception ignored) {
            }
        }
    }

    private void openDealDetails(Deal deal) {
        Intent intent = new Intent(this, DealDetailsActivity.class);
        // The deal travels as a Serializable extra; the user location may be null if no fix was
        // found.
        intent.putExtra("deal_object", (java.io.Serializable) deal);
        intent.putExtra("user_location", getUserLocation());
        startActivity(intent);
    }

    private LatLng getUserLocation() {
        Location location = null;
        // First try to find user location via google play services
        try {
            // The fused location is used only while the client is connected; any exception from it
            // falls through to the platform providers.
            if (googleApiClient != null && googleApiClient.isConnected()) {
                if (LocationServices.FusedLocationApi.getLastLocation(googleApiClient) != null) {
                    location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                }
            }
        } catch (Exception ignored) {
        }

        // If google play services failed to return user location, try to find last know location
        if (location == null) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Same last-to-first provider search as in loadDeals, stopping at the first known fix.
            for (int i = locationManager.getAllProviders().size() - 1; i >= 0; i--) {
                location = locationManager.getLastKnownLocation(locationManager.getAllProviders().get(i));
                if (null != location) {
                    break;
                }
            }
        }

        // IF we are able to find any of the locations, return it in LatLng
        if (null != location) {
            return new LatLng(location.getLatitude(), location.getLongitude());
        }
        else {
            return null;
        }
    }

    /**
     * GAC Connection Failed
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * GAC Connected
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    /**
     * GAC Connection Suspended (disconnected)
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onSearchTextChanged(final String query) {
        if (dealAdapter != null) {
            // Filtering runs asynchronously, so the count is read 300 ms later on a new Handler;
            // an empty query reports -1 instead of a count.
            dealAdapter.getFilter().filter(query);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSearchResultCount(TextUtils.isEmpty(query) ? -1 : dealAdapter.getCount());
                }
            }, 300);
        }
    }

    @Override
    public void onFavoriteClicked(Deal deal) {
        if (deal != null) {
            // Acts on the favourite flag the deal carries when the callback arrives: set means
            // add, cleared means remove.
            if (deal.isFavorited())
                FavoritesManager.addFavorite(this, deal);
            else
                FavoritesManager.removeFavorite(deal);
        }
    }
}
