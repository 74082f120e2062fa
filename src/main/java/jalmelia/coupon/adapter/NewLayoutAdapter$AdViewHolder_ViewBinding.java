/*
 * Binds an AdViewHolder to its row and later releases it. The constructor looks up the ad power
 * message view, the title TextView and the store ImageView in source and stores them in the
 * holder's fields, and unbind sets those fields back to null. Each lookup throws, naming the
 * field, when the id is missing or the view has the wrong type.
 */
package jalmelia.coupon.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jalmelia.coupon.R;

public class NewLayoutAdapter$AdViewHolder_ViewBinding implements Unbinder {
  public NewLayoutAdapter.AdViewHolder target;

  public NewLayoutAdapter$AdViewHolder_ViewBinding(NewLayoutAdapter.AdViewHolder target,
      View source) {
    this.target = target;

    target.mItemAdPowerMsgView = Utils.findRequiredView(source, R.id.item_ad_power_msg, "field 'mItemAdPowerMsgView'");
    target.mItemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'mItemTitle'", TextView.class);
    target.mStorePicture = Utils.findRequiredViewAsType(source, R.id.item_store_picture, "field 'mStorePicture'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Clearing target before touching the fields makes a second unbind call throw
    // IllegalStateException instead of running again on a released holder.
    NewLayoutAdapter.AdViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemAdPowerMsgView = null;
    target.mItemTitle = null;
    target.mStorePicture = null;
  }
}
