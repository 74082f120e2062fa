/*
 * Binds the dismiss overlay view from the layout into the map activity's field and clears it on
 * unbind. The field is assigned directly, so it must not be private in the activity, and
 * findRequiredView makes binding fail if the id is absent from the inflated layout.
 */
package jalmelia.wearable.ui.map.activity;

import android.support.wearable.view.DismissOverlayView;
import android.view.View;

import butterknife.ButterKnife;

import jalmelia.wearable.R;

public class WearMapActivity$$ViewBinder<T extends WearMapActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.dismiss_overlay_view, "field 'mDismissOverlayView'");
    target.mDismissOverlayView = (DismissOverlayView) finder.castView(view, R.id.dismiss_overlay_view, "field 'mDismissOverlayView'");
  }

  @Override public void unbind(T target) {
    // Dropping the reference lets the overlay be released with the activity's views.
    target.mDismissOverlayView = null;
  }
}
