package app.coupons.storage;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Collection of utilities aimed to simplify work with markers.
 */
public abstract class MapMarkers {

    /**
     * Add a marker to a {@link GoogleMap} instance if the given position is not null.
     *
     * @param map GoogleMap instance
     * @param position LatLng to display
     * @param color marker hue; a negative value falls back to blue
     * @return the newly created Marker, or null if position is null.
     */
    public static Marker addMarker(GoogleMap map, LatLng position, float color) {
        // Lets callers pass nullable positions without checking. Nothing is added to the map in
        // that case.
        if (position == null) {
            return null;
        }

        float hue = color;
        // Written as a negated comparison so NaN also falls back to blue, because NaN >= 0 is
        // false. Zero is kept as a valid hue.
        if (!(color >= 0)) {
            hue = BitmapDescriptorFactory.HUE_BLUE;
        }
        MarkerOptions options = new MarkerOptions()
                .position(position)
                .icon(BitmapDescriptorFactory.defaultMarker(hue));
        return map.addMarker(options);
    }
}
