/*
 * Binds AddCardWidgetHelpActivity's Next button, image and toolbar from the root view, and routes
 * Next clicks to onNextClick through a debouncing listener. unbind nulls the fields and the
 * listener, and throws if the bindings were already cleared.
 */
package jalmelia.coupon.activity.addcard;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rey.material.widget.Button;

import jalmelia.coupon.R;

public class AddCardWidgetHelpActivity_ViewBinding implements Unbinder {
  public AddCardWidgetHelpActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  public View nextView;

  public AddCardWidgetHelpActivity_ViewBinding(final AddCardWidgetHelpActivity target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click method; castView then requires the view to be
    // the material Button type.
    view = Utils.findRequiredView(source, R.id.next, "field 'mNextButton' and method 'onNextClick'");
    target.mNextButton = Utils.castView(view, R.id.next, "field 'mNextButton'", Button.class);
    nextView = view;
    // The debouncing listener drops a repeat click posted before the first is handled, so a double
    // tap does not move from step one straight to finish.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNextClick();
      }
    });
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.picture, "field 'mImageView'", ImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    AddCardWidgetHelpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail the check above.
    this.target = null;

    target.mNextButton = null;
    target.mImageView = null;
    target.mToolbar = null;

    nextView.setOnClickListener(null);
    nextView = null;
  }
}
