/*
 * Binds WearCouponListAdapter.ItemViewHolder for ButterKnife. bind looks up the text and logo
 * views by id in the source, casts them and stores them in the holder's fields. unbind clears both
 * fields back to null.
 */
package jalmelia.wearable.ui.coupons.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import jalmelia.wearable.R;

public class WearCouponListAdapter$ItemViewHolder$$ViewBinder<T extends WearCouponListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both lookups are required, and the quoted field description names the field in the error
    // ButterKnife raises when an id is missing from the inflated row.
    view = finder.findRequiredView(source, R.id.text, "field 'textView'");
    target.textView = finder.castView(view, R.id.text, "field 'textView'");
    view = finder.findRequiredView(source, R.id.logo, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.logo, "field 'imageView'");
  }

  @Override public void unbind(T target) {
    target.textView = null;
    target.imageView = null;
  }
}
