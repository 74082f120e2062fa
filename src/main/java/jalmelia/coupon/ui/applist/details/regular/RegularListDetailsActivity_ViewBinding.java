/*
 * Fills RegularListDetailsActivity's view fields from its layout and wires the add button. Each
 * required view is looked up by id, failing when it is absent or of the wrong type. The add button
 * is stored as a typed field on the activity and also kept here as a plain View so unbind can
 * detach its click listener. unbind can succeed once: it nulls the activity's fields and the
 * listener so the activity no longer holds the views.
 */
package jalmelia.coupon.ui.applist.details.regular;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import jalmelia.coupon.R;
import jalmelia.coupon.view.coupon.EmptyStateView;

public class RegularListDetailsActivity_ViewBinding implements Unbinder {
  public RegularListDetailsActivity target;

  public View addNewButtonView;

  public RegularListDetailsActivity_ViewBinding(final RegularListDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    target.loadingIndicatorView = Utils.findRequiredView(source, R.id.loading_indicator, "field 'loadingIndicatorView'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", SwipeRefreshLayout.class);
    target.emptyStateView = Utils.findRequiredViewAsType(source, R.id.no_data_container, "field 'emptyStateView'", EmptyStateView.class);
    // The description names both the field and the click method, since a missing view would break
    // both bindings.
    view = Utils.findRequiredView(source, R.id.add_new_button, "field 'addNewButton' and method 'onAddNewButtonClick'");
    // castView checks the view already found instead of looking it up a second time.
    target.addNewButton = Utils.castView(view, R.id.add_new_button, "field 'addNewButton'", FloatingActionButton.class);
    addNewButtonView = view;
    // Debounced so quick repeated taps call onAddNewButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddNewButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    RegularListDetailsActivity target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingIndicatorView = null;
    target.recyclerView = null;
    target.contentView = null;
    target.emptyStateView = null;
    target.addNewButton = null;

    addNewButtonView.setOnClickListener(null);
    addNewButtonView = null;
  }
}
