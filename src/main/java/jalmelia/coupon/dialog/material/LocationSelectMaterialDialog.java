/*
 * Lets the user pick a location by typing a ZIP or address, previewing it on a map and saving it
 * for the whole app. onCreate binds views, injects dependencies, wires the autocomplete adapter
 * and the positive button, then schedules restoreMapView 500 ms later. initMap and onMapReady work
 * as a pair: the first call requests the map asynchronously, and the second call configures it,
 * sets mapReady and swaps the placeholder for the map. Picking a suggestion only geocodes the text
 * and pans the camera. Pressing the positive button runs searchZip, and on success saveLocation
 * persists the coordinates, notifies listeners and dismisses the dialog.
 */
package jalmelia.coupon.dialog.material;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import app.deals.ui2.AddressAutoCompleteAdapter;
import app.base.dialog.BaseDialog;
import cache.DealsCache;
import org.greenrobot.eventbus.EventBus;
import app.coupons.storage.GeoUtils;
import app.coupons.storage.MapMarkers;
import app.log.Logger;
import app.keywords.AppUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;

import java.util.Date;

import javax.inject.Inject;

import location2.LocationCoordinator;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import sourced.SourcedData;

import jalmelia.coupon.R;
import jalmelia.coupon.model.LocationUpdateEvent;
import jalmelia.coupon.model.storage.Location;

public class LocationSelectMaterialDialog extends BaseDialog implements TextView.OnEditorActionListener, AddressAutoCompleteAdapter.AutoCompleteListener, AdapterView.OnItemClickListener {

    @BindView(R.id.east_mile_map_placeholder)
    View mMapPlaceholderView;
    @BindView(R.id.loading_indicator)
    View mLoadingIndicatorView;
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.zip)
    AutoCompleteTextView mZipInputView;
    /**
     * Null until getMapAsync hands a map to onMapReady; initMap and moveCamera test it to decide
     * whether to request the map instead of using it.
     */
    public GoogleMap googleMap;
    /**
     * Set only at the end of an initMap pass that got past MapsInitializer; onStart resumes the
     * MapView only when it is true.
     */
    public boolean mapReady;

    /**
     * Optional starting point set through setLocation; initMap marks it and centres on it, so it
     * only takes effect if set before the map is configured.
     */
    public LatLng location;
    /**
     * Receives the chosen coordinates, tagged with the NETWORK source, in saveLocation.
     */
    @Inject
    public LocationCoordinator locationStore;
    /**
     * Its cached deals are cleared in saveLocation so they are not reused for the old location.
     */
    @Inject
    public DealsCache navigator;

    /**
     * Overrides build() so a configured builder yields this dialog type rather than a plain
     * MaterialDialog.
     */
    public static class LocationSelectMaterialDialogBuilder extends MaterialDialog.Builder {

        @Override
        public LocationSelectMaterialDialog build() {
            return new LocationSelectMaterialDialog(this);
        }

        public LocationSelectMaterialDialogBuilder(Context context) {
            super(context);
        }
    }

    public LocationSelectMaterialDialog(LocationSelectMaterialDialogBuilder builder) {
        super(builder);
    }

    /**
     * onCreate later replaces the positive button's click listener so that pressing it runs
     * searchZip.
     */
    public static LocationSelectMaterialDialog createDialog(Context context) {
        LocationSelectMaterialDialogBuilder builder = new LocationSelectMaterialDialogBuilder(context);
        builder.negativeText(R.string.location_select_dialog_title);
        builder.positiveText(R.string.body_continue);
        // The false argument keeps the custom layout from being wrapped in a ScrollView.
        builder.customView(R.layout.dialog_location_select, false);
        return builder.build();
    }

    /**
     * Empty implementations of the adapter callbacks: no progress is shown while suggestions load.
     */
    @Override
    public void onSearchStarted() {}

    @Override
    public void onSearchFinished() {}

    private void onSearchClick(View view) {
        searchZip();
    }

    public final void initMap() {
        if (googleMap == null) {
            // Fetch the map first; this method runs again once it is available
            mMapView.getMapAsync(googleMap -> onMapReady(googleMap));
            return;
        }

        // My-location button, scrolling and pinch zoom are on; the on-screen zoom buttons are off.
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        googleMap.getUiSettings().setScrollGesturesEnabled(true);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setZoomGesturesEnabled(true);

        try {
            MapsInitializer.initialize(getContext());
        } catch (Exception e) {
            Logger.logException(e);
            return;
        }

        // Only a location set through setLocation is marked; searches move the camera but add no
        // marker.
        if (location != null) {
            MapMarkers.addMarker(googleMap, location, 0.0f);
            moveCamera(location);
        }

        mapReady = true;
        // The first resume happens here; later resumes come from onStart once mapReady is true.
        mMapView.onResume();
        mMapPlaceholderView.setVisibility(View.GONE);
        mMapView.setVisibility(View.VISIBLE);
    }

    public final void onMapReady(GoogleMap googleMap) {
        // Storing the map first makes the re-entered initMap pass its null check and configure the
        // map.
        this.googleMap = googleMap;
        initMap();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this, this);
        // Runs on a Handler bound to the main thread; until it fires the MapView has not had
        // onCreate, and mapReady stays false.
        new Handler().postDelayed(() -> restoreMapView(savedInstanceState), 500);
        getAppComponent().inject(this);
        AddressAutoCompleteAdapter adapter = new AddressAutoCompleteAdapter(getContext(), R.layout.chip_layout);
        adapter.setListener(this);
        mZipInputView = (AutoCompleteTextView) findViewById(R.id.zip);
        // Suggestions appear only from three characters on: "902" queries the adapter, "90" does
        // not.
        mZipInputView.setThreshold(3);
        mZipInputView.setAdapter(adapter);
        mZipInputView.setOnEditorActionListener(this);
        mZipInputView.setOnItemClickListener(this);
        // Replacing the positive button's listener turns it into the search trigger.
        getActionButton(DialogAction.POSITIVE).setOnClickListener(view -> onSearchClick(view));
    }

    public final void restoreMapView(Bundle savedInstanceState) {
        // The MapView needs its own onCreate before initMap asks it for the map.
        mMapView.onCreate(savedInstanceState);
        initMap();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        AppUtils.hideKeyboard(mZipInputView);
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        AppUtils.hideKeyboard(mZipInputView);
        // Geocodes the field's current text, which now holds the chosen suggestion; the result
        // only pans the camera, saves nothing, and errors are just logged.
        addSubscription(GeoUtils.geocodeLatLngSingle(mZipInputView.getText().toString(), getContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onZipLocationFound, Logger::logException));
    }

    public final void onZipLocationFound(LatLng latLng) {
        // Drops a failed lookup, or one that arrives after the map view is unbound.
        if (latLng != null && mMapView != null) {
            moveCamera(latLng);
        }
    }

    public final void onZipResolved(LatLng latLng) {
        // A lookup that finds nothing is treated like an error: a toast is shown and the input is
        // restored.
        if (latLng == null) {
            showZipError();
            return;
        }
        saveLocation(latLng);
    }

    public final void onZipError(Throwable throwable) {
        Logger.logException(throwable);
        showZipError();
    }

    public final void moveCamera(LatLng latLng) {
        // While the map is not yet available, this target is dropped; initMap only starts loading
        // the map and later centres on the location field, not on this point.
        if (latLng == null) {
            return;
        }
        if (googleMap == null) {
            initMap();
            return;
        }
        // Zoom level 10 gives a city-scale view around the point.
        CameraUpdate zoom = CameraUpdateFactory.newLatLngZoom(latLng, 10);
        googleMap.animateCamera(zoom);
    }

    public final void saveLocation(LatLng latLng) {
        // The coordinates are concatenated as doubles: LatLng(40.7, -74.0) gives
        // "lat=40.7&lng=-74.0".
        String ll = "lat=" + latLng.latitude + "&lng=" + latLng.longitude;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("latlong", ll);
        // The same string goes under a second key, with the save time in milliseconds since the
        // epoch.
        editor.putString("cachedlatlong", ll);
        editor.putLong("cachedlatlongtime", new Date().getTime());
        // commit() writes synchronously, so the preferences are on disk before the store update,
        // event and dismissal that follow.
        editor.commit();
        locationStore.updateLocation(new Location(latLng.latitude, latLng.longitude, 0), SourcedData.DataSource.NETWORK);
        navigator.clearDeals("https://deals.example/petrol.php?");
        // Subscribers get the new point through the default EventBus after the store and cache are
        // updated.
        EventBus.getDefault().post(new LocationUpdateEvent(true, latLng));
        dismiss();
    }

    public final void searchZip() {
        if (mZipInputView == null) {
            return;
        }
        // An empty field does nothing: no spinner is shown and no lookup starts.
        if (mZipInputView.getText().toString().length() == 0) return;
        // The input stays hidden and disabled until showZipError restores it; on success the
        // dialog is dismissed instead.
        mZipInputView.setEnabled(false);
        mZipInputView.setVisibility(View.GONE);
        mLoadingIndicatorView.setVisibility(View.VISIBLE);
        addSubscription(GeoUtils.geocodeLatLngSingle(mZipInputView.getText().toString(), getContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onZipResolved, this::onZipError));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resumes only after initMap has finished once, because before that the MapView may not
        // have had onCreate.
        if (mMapView != null && mapReady) {
            mMapView.onResume();
        }
    }

    public void setLocation(LatLng latLng) {
        this.location = latLng;
    }

    public final void showZipError() {
        // A lookup can finish after the dialog closes; in that case no toast is shown and no views
        // are touched.
        if (!isShowing()) {
            return;
        }
        Toast.makeText(getContext(), R.string.location_select_zip_error, Toast.LENGTH_SHORT).show();
        mLoadingIndicatorView.setVisibility(View.GONE);
        mZipInputView.setEnabled(true);
        mZipInputView.setVisibility(View.VISIBLE);
    }
}
