/*
 * Connects the image viewer's views to the activity. It assigns the loading indicator and routes
 * close-button clicks to onCloseClick and image long presses to onImageLongClick. It keeps the two
 * views it attached listeners to, so unbind can detach exactly those listeners and drop the
 * references.
 */
package jalmelia.coupon.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jalmelia.coupon.R;

public class FullScreenImageViewerActivity_ViewBinding implements Unbinder {
  private FullScreenImageViewerActivity target;

  private View closeView;

  private View imageLongClickView;

  public FullScreenImageViewerActivity_ViewBinding(FullScreenImageViewerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FullScreenImageViewerActivity_ViewBinding(final FullScreenImageViewerActivity target,
      View source) {
    this.target = target;

    View view;
    target.mLoadingIndicator = Utils.findRequiredView(source, R.id.loading_indicator, "field 'mLoadingIndicator'");
    // The description string names the handler, so a missing view produces an error message saying
    // which method could not be bound.
    view = Utils.findRequiredView(source, R.id.close, "method 'onCloseClick'");
    closeView = view;
    // DebouncingOnClickListener ignores clicks that arrive while an earlier click is still being
    // dispatched, so a double tap calls onCloseClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_view, "method 'onImageLongClick'");
    imageLongClickView = view;
    // The long-click result is passed back unchanged, so the view system sees whether the activity
    // handled the press.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clickedView) {
        return target.onImageLongClick();
      }
    });
  }

  @Override
  public void unbind() {
    FullScreenImageViewerActivity target = this.target;
    // A second unbind throws instead of trying to detach listeners from views it no longer holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingIndicator = null;

    // Listeners are cleared as well as the fields, so the views no longer refer back to the
    // activity.
    closeView.setOnClickListener(null);
    closeView = null;
    imageLongClickView.setOnLongClickListener(null);
    imageLongClickView = null;
  }
}
