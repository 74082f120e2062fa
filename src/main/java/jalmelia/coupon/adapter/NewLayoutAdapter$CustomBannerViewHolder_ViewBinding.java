/*
 * Adds the button and mascot views of a CustomBannerViewHolder on top of the title and subtitle
 * bindings made by the parent class. unbind works in the reverse order: it releases its own two
 * fields and then hands over to the parent.
 */
package jalmelia.coupon.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import jalmelia.coupon.R;

public class NewLayoutAdapter$CustomBannerViewHolder_ViewBinding extends NewLayoutAdapter$EnableNotificationsCardViewHolder_ViewBinding {
  public NewLayoutAdapter.CustomBannerViewHolder target;

  public NewLayoutAdapter$CustomBannerViewHolder_ViewBinding(
      NewLayoutAdapter.CustomBannerViewHolder target, View source) {
    // The parent constructor runs first and binds the title and subtitle, so the holder is
    // complete only after both steps.
    super(target, source);

    this.target = target;

    target.mButtonView = Utils.findRequiredViewAsType(source, R.id.button, "field 'mButtonView'", TextView.class);
    target.mIconView = Utils.findRequiredViewAsType(source, R.id.mascot, "field 'mIconView'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Each level keeps its own target field, so both this check and the one in super.unbind throw
    // when unbind is called twice.
    NewLayoutAdapter.CustomBannerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonView = null;
    target.mIconView = null;

    super.unbind();
  }
}
