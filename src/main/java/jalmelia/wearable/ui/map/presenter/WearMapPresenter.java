/*
 * Holds the marker location taken from the launching intent and the map instance once it loads.
 * initMap requests the map asynchronously with this presenter as the callback; onMapReady stores
 * the map and tells the view to draw. Until that callback runs, getMap returns null.
 */
package jalmelia.wearable.ui.map.presenter;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import jalmelia.wearable.ui.map.activity.WearMapActivity;
import jalmelia.wearable.ui.map.view.WearMapView;

public class WearMapPresenter extends MvpBasePresenter<WearMapView> implements OnMapReadyCallback {

    private LatLng mLocation;
    private GoogleMap mGoogleMap;

    public WearMapPresenter(Intent intent) {
        // Both coordinates are required; with either extra missing, or a null intent, mLocation
        // stays null.
        if (intent != null && intent.hasExtra(WearMapActivity.EXTRA_LATITUDE) && intent.hasExtra(WearMapActivity.EXTRA_LONGITUDE)) {
            // The 0 defaults are never used because both extras were checked with hasExtra first.
            mLocation = new LatLng(intent.getDoubleExtra(WearMapActivity.EXTRA_LATITUDE, 0), intent.getDoubleExtra(WearMapActivity.EXTRA_LONGITUDE, 0));
        }
    }

    public void initMap(MapFragment mapFragment) {
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        // The view may have detached while the map was loading, so the draw call is skipped then.
        if (getView() != null) {
            getView().setData();
        }
    }

    public GoogleMap getMap() {
        return mGoogleMap;
    }

    public LatLng getLocation() {
        return mLocation;
    }
}
