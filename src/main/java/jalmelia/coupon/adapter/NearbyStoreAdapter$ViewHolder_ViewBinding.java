/*
 * Binds the views of a NearbyStoreAdapter.ViewHolder and routes three of them to its navigation
 * handler. The constructor fills thirteen holder fields by id from the item view. The navigate
 * button, map picture and directions view each get a debouncing click listener that calls
 * onNavigateButtonClick with the clicked view. References to those three views are kept here,
 * apart from the holder, so unbind can detach their listeners after nulling the holder fields.
 */
package jalmelia.coupon.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jalmelia.coupon.R;

public class NearbyStoreAdapter$ViewHolder_ViewBinding implements Unbinder {
  public NearbyStoreAdapter.ViewHolder target;

  /**
   * This reference and the two below are the only way to reach the clickable views once the target
   * fields are nulled, and unbind needs them to remove the listeners.
   */
  public View navigateView;

  public View mapView;

  public View directionsView;

  public NearbyStoreAdapter$ViewHolder_ViewBinding(final NearbyStoreAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.navigate_around, "field 'mNavigateButton' and method 'onNavigateButtonClick'");
    target.mNavigateButton = view;
    navigateView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled on
    // the main thread, so a fast double tap starts navigation once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigateButtonClick(v);
      }
    });
    target.mReviewButton = Utils.findRequiredView(source, R.id.store_review_title_view, "field 'mReviewButton'");
    target.mReviewIcon = Utils.findRequiredView(source, R.id.icon_view, "field 'mReviewIcon'");
    target.mDistanceContainer = Utils.findRequiredView(source, R.id.store_distance_container, "field 'mDistanceContainer'");
    target.mStoreTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mStoreTitleView'", TextView.class);
    target.mStoreAddressView = Utils.findRequiredViewAsType(source, R.id.address_view, "field 'mStoreAddressView'", TextView.class);
    target.mStoreDistanceView = Utils.findRequiredViewAsType(source, R.id.store_distance_text_view, "field 'mStoreDistanceView'", TextView.class);
    target.mStoreDistanceMetricView = Utils.findRequiredViewAsType(source, R.id.store_distance_units_text_view, "field 'mStoreDistanceMetricView'", TextView.class);
    target.mStoreOpenHoursView = Utils.findRequiredViewAsType(source, R.id.open_hours_text_view, "field 'mStoreOpenHoursView'", TextView.class);
    target.mStoreReviewsView = Utils.findRequiredViewAsType(source, R.id.store_reviews_text_view, "field 'mStoreReviewsView'", TextView.class);
    target.mStorePhoneView = Utils.findRequiredViewAsType(source, R.id.store_phone_text_view, "field 'mStorePhoneView'", TextView.class);
    // The map picture is fetched as a plain View so the same reference can carry the click
    // listener, then cast to ImageView for the field; a non-ImageView at this id throws.
    view = Utils.findRequiredView(source, R.id.map_picture, "field 'mMapImageView' and method 'onNavigateButtonClick'");
    target.mMapImageView = Utils.castView(view, R.id.map_picture, "field 'mMapImageView'", ImageView.class);
    mapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigateButtonClick(v);
      }
    });
    target.mReviewRecyclerView = Utils.findRequiredViewAsType(source, R.id.store_review_recycler_view, "field 'mReviewRecyclerView'", RecyclerView.class);
    // The directions view has no holder field; only this binding keeps it, for the click listener
    // and its later removal.
    view = Utils.findRequiredView(source, R.id.directions_view, "method 'onNavigateButtonClick'");
    directionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigateButtonClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    NearbyStoreAdapter.ViewHolder target = this.target;
    // Unbinding works only once: a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigateButton = null;
    target.mReviewButton = null;
    target.mReviewIcon = null;
    target.mDistanceContainer = null;
    target.mStoreTitleView = null;
    target.mStoreAddressView = null;
    target.mStoreDistanceView = null;
    target.mStoreDistanceMetricView = null;
    target.mStoreOpenHoursView = null;
    target.mStoreReviewsView = null;
    target.mStorePhoneView = null;
    target.mMapImageView = null;
    target.mReviewRecyclerView = null;

    // Listeners are removed through the references kept here, because the holder's fields are
    // already null by this point.
    navigateView.setOnClickListener(null);
    navigateView = null;
    mapView.setOnClickListener(null);
    mapView = null;
    directionsView.setOnClickListener(null);
    directionsView = null;
  }
}
