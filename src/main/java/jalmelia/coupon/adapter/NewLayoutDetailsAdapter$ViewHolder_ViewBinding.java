/*
 * Fills five view fields of a NewLayoutDetailsAdapter.ViewHolder from its item layout and clears
 * them on unbind. Each lookup throws if its id is missing, naming the field. priceView and
 * discountView are not handled here; the holder finds them itself with findViewById.
 */
package jalmelia.coupon.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jalmelia.coupon.R;

public class NewLayoutDetailsAdapter$ViewHolder_ViewBinding implements Unbinder {
  public NewLayoutDetailsAdapter.ViewHolder target;

  public NewLayoutDetailsAdapter$ViewHolder_ViewBinding(NewLayoutDetailsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mWeeklyBadgeView = Utils.findRequiredView(source, R.id.weekly_coupon_badge_view, "field 'mWeeklyBadgeView'");
    target.mItemTitle = Utils.findRequiredViewAsType(source, R.id.item_title_view, "field 'mItemTitle'", TextView.class);
    target.mMerchantNameView = Utils.findRequiredViewAsType(source, R.id.item_merchant_name_view, "field 'mMerchantNameView'", TextView.class);
    target.mItemPicture = Utils.findRequiredViewAsType(source, R.id.item_picture_view, "field 'mItemPicture'", ImageView.class);
    target.mItemLogoFallbackView = Utils.findRequiredViewAsType(source, R.id.item_logo_fallback_view, "field 'mItemLogoFallbackView'", ImageView.class);
  }

  @Override
  public void unbind() {
    NewLayoutDetailsAdapter.ViewHolder target = this.target;
    // Unbinding works only once: a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWeeklyBadgeView = null;
    target.mItemTitle = null;
    target.mMerchantNameView = null;
    target.mItemPicture = null;
    target.mItemLogoFallbackView = null;
  }
}
