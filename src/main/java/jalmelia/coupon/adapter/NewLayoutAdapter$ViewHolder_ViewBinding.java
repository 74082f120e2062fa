/*
 * Wires the ten view fields of a deal row's ViewHolder to views in the row layout and clears them
 * in unbind. NewLayoutAdapter reads these fields when it binds deal rows, and it tags several of
 * them with the deal so that its click handler can find it. The two plain findRequiredView lookups
 * accept any View; the other eight must match the TextView or ImageView type of their field.
 */
package jalmelia.coupon.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jalmelia.coupon.R;

public class NewLayoutAdapter$ViewHolder_ViewBinding implements Unbinder {
  public NewLayoutAdapter.ViewHolder target;

  public NewLayoutAdapter$ViewHolder_ViewBinding(NewLayoutAdapter.ViewHolder target, View source) {
    // Every id must exist in source. A missing one throws before the fields below it are assigned,
    // which leaves the holder only partly bound.
    this.target = target;

    target.mRootView = Utils.findRequiredView(source, R.id.item_root_view, "field 'mRootView'");
    target.mMoreButtonView = Utils.findRequiredView(source, R.id.item_more_button, "field 'mMoreButtonView'");
    target.mOnlineOnlyBadgeView = Utils.findRequiredViewAsType(source, R.id.item_online_only, "field 'mOnlineOnlyBadgeView'", TextView.class);
    target.mItemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'mItemTitle'", TextView.class);
    target.mItemDescription = Utils.findRequiredViewAsType(source, R.id.item_desc, "field 'mItemDescription'", TextView.class);
    target.mLikeButton = Utils.findRequiredViewAsType(source, R.id.item_like_button, "field 'mLikeButton'", ImageView.class);
    target.mItemPicture = Utils.findRequiredViewAsType(source, R.id.item_picture, "field 'mItemPicture'", ImageView.class);
    target.mCalendarButton = Utils.findRequiredViewAsType(source, R.id.item_calendar_button, "field 'mCalendarButton'", ImageView.class);
    target.mStorePicture = Utils.findRequiredViewAsType(source, R.id.item_store_picture, "field 'mStorePicture'", ImageView.class);
    target.mShareButtonView = Utils.findRequiredViewAsType(source, R.id.item_share_button, "field 'mShareButtonView'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copying target into a local and nulling the field first makes a repeated unbind throw
    // instead of clearing an already released holder.
    NewLayoutAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mMoreButtonView = null;
    target.mOnlineOnlyBadgeView = null;
    target.mItemTitle = null;
    target.mItemDescription = null;
    target.mLikeButton = null;
    target.mItemPicture = null;
    target.mCalendarButton = null;
    target.mStorePicture = null;
    target.mShareButtonView = null;
  }
}
