/*
 * Assigns the header row's value container and value TextView to a HeaderViewHolder, and nulls
 * both in unbind. The container is fetched as a plain View, so any view type is accepted for it,
 * while the value view must be a TextView.
 */
package jalmelia.coupon.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jalmelia.coupon.R;

public final class NewLayoutAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  public NewLayoutAdapter.HeaderViewHolder target;

  public NewLayoutAdapter$HeaderViewHolder_ViewBinding(NewLayoutAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.mValueContainerView = Utils.findRequiredView(source, R.id.value_container, "field 'mValueContainerView'");
    target.mValueTextView = Utils.findRequiredViewAsType(source, R.id.value, "field 'mValueTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    // target is cleared first, so calling unbind again throws IllegalStateException.
    NewLayoutAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mValueContainerView = null;
    target.mValueTextView = null;
  }
}
