/*
 * Attaches the site and item texts and the two pictures of a hot-item row to a
 * HotItemsAdapter.ViewHolder and detaches them on unbind. ButterKnife.bind in the holder's
 * constructor reaches this class once for each holder created, before the holder stores rootView.
 */
package jalmelia.coupon.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jalmelia.coupon.R;

public class HotItemsAdapter$ViewHolder_ViewBinding implements Unbinder {
    public HotItemsAdapter$ViewHolder_ViewBinding(HotItemsAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mSiteTitleView = Utils.findRequiredViewAsType(source, R.id.site_title, "field 'mSiteTitleView'", TextView.class);
        target.mItemTitleView = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'mItemTitleView'", TextView.class);
        target.mPriceView = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPriceView'", TextView.class);
        target.mOffAmountView = Utils.findRequiredViewAsType(source, R.id.off_amount, "field 'mOffAmountView'", TextView.class);
        // Typed lookups throw if an id is missing or the view is not the requested class, so both
        // pictures must be ImageView instances in the row layout.
        target.mItemPictureView = Utils.findRequiredViewAsType(source, R.id.item_picture, "field 'mItemPictureView'", ImageView.class);
        target.mSitePictureView = Utils.findRequiredViewAsType(source, R.id.site_picture, "field 'mSitePictureView'", ImageView.class);
    }

    @Override
    public void unbind() {
        HotItemsAdapter.ViewHolder target = this.target;
        // Clearing target before the fields makes a repeat unbind throw; rootView is not touched
        // here and stays set on the holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSiteTitleView = null;
        target.mItemTitleView = null;
        target.mPriceView = null;
        target.mOffAmountView = null;
        target.mItemPictureView = null;
        target.mSitePictureView = null;
    }

    private HotItemsAdapter.ViewHolder target;
}
