/*
 * Links StoreSelectFragment's mRecyclerView field to the view with id recycler_view when bound,
 * and clears the field on unbind.
 */
package jalmelia.coupon.fragment.welcome;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import jalmelia.coupon.R;

public class StoreSelectFragment$$ViewBinder<T extends StoreSelectFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description in its message if the layout lacks
    // recycler_view.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
