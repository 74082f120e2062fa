/*
 * Sets up the map screen in a fixed order: inflate the layout, bind the overlay, show the
 * long-press hint, then ask the presenter to load the map fragment asynchronously. When the
 * presenter reports the map is ready, setData places the marker, moves the camera and registers
 * the long-press listener. The location and map are both read from the presenter, and each step
 * checks for null because either may be missing. A long press shows the dismiss overlay, which is
 * how the user leaves this full-screen map.
 */
package jalmelia.wearable.ui.map.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.support.wearable.view.DismissOverlayView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import jalmelia.wearable.R;
import jalmelia.wearable.ui.base.activity.BaseMvpActivity;
import jalmelia.wearable.ui.map.presenter.WearMapPresenter;
import jalmelia.wearable.ui.map.view.WearMapView;
import jalmelia.wearable.util.Constants;

/**
 * Activity that shows google maps with pre-placed marker on it.
 * Marker is in fact a point on map image (like a pin stuck into map paper image)
 * Pre-configured with latitude and longitude of place to show on google full map
 */
public class WearMapActivity extends BaseMvpActivity<WearMapView, WearMapPresenter> implements WearMapView, GoogleMap.OnMapLongClickListener {
    /**
     * Intent keys for the marker position; both must be present or no marker is shown.
     */
    public static final String EXTRA_LATITUDE = "extra_latitude";
    public static final String EXTRA_LONGITUDE = "extra_longitude";

    @Bind(R.id.dismiss_overlay_view)
    protected DismissOverlayView mDismissOverlayView;
    private MapFragment mMapFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wear_map);
        // Must follow setContentView, since binding looks the overlay up in the inflated layout.
        ButterKnife.bind(this);
        mDismissOverlayView.setIntroText(R.string.wear_map_long_press_hint);
        // Shows the long-press hint only when the overlay decides it has not been shown before.
        mDismissOverlayView.showIntroIfNecessary();
        mMapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map_fragment);
        // Starts asynchronous map loading; setData runs later from the presenter's onMapReady
        // callback.
        presenter.initMap(mMapFragment);
    }

    @Override
    @NonNull
    public WearMapPresenter createPresenter() {
        return new WearMapPresenter(getIntent());
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void setData() {
        // Guards against setData being called before the map has been delivered.
        if (presenter.getMap() != null) {
            buildAndShowMarker();
            presenter.getMap().setOnMapLongClickListener(this);
        }
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        mDismissOverlayView.show();
    }

    private void buildAndShowMarker() {
        // No extras means no location, so the map opens without a marker or camera move.
        if (presenter.getLocation() != null) {
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(presenter.getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_point));
            presenter.getMap().addMarker(markerOptions);
            // Centers the camera on the marker at the fixed default zoom level from Constants.
            presenter.getMap().animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(presenter.getLocation(), Constants.DEFAULT_MAP_CAMERA_ZOOM)));
        }
    }
}
