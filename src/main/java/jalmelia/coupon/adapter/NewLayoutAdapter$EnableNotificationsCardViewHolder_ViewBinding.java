/*
 * Looks up the title and subtitle TextViews of an EnableNotificationsCardViewHolder row, assigns
 * them to the holder, and nulls them again in unbind. The custom banner binding extends this
 * class, so these two fields are bound the same way for both holder kinds.
 */
package jalmelia.coupon.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jalmelia.coupon.R;

public class NewLayoutAdapter$EnableNotificationsCardViewHolder_ViewBinding implements Unbinder {
  public NewLayoutAdapter.EnableNotificationsCardViewHolder target;

  public NewLayoutAdapter$EnableNotificationsCardViewHolder_ViewBinding(
      NewLayoutAdapter.EnableNotificationsCardViewHolder target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mSubTitleView = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubTitleView'", TextView.class);
  }

  @Override
  public void unbind() {
    // Nulling target before the fields means a repeated unbind finds null and throws.
    NewLayoutAdapter.EnableNotificationsCardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mSubTitleView = null;
  }
}
