/*
 * Binds the activity's view fields to their ids in the source view and routes add-button clicks
 * through a debouncing listener to onAddNewButtonClick. The button view is kept separately so that
 * unbind can remove that listener.
 */
package jalmelia.coupon.ui.applist.details;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import jalmelia.coupon.R;
import jalmelia.coupon.view.coupon.EmptyStateView;

public class GroceryListDetailsActivity_ViewBinding implements Unbinder {

  public GroceryListDetailsActivity activity;

  public View addNewButtonView;

  public GroceryListDetailsActivity_ViewBinding(final GroceryListDetailsActivity target, View source) {
    this.activity = target;

    View view;
    // Looked up once as a plain view because it is both a bound field and a click target; castView
    // then checks its type.
    view = Utils.findRequiredView(source, R.id.fab_add_new, "field 'addNewButton' and method 'onAddNewButtonClick'");
    target.addNewButton = Utils.castView(view, R.id.fab_add_new, "field 'addNewButton'", FloatingActionButton.class);
    addNewButtonView = view;
    // Debounced so that rapid repeated taps do not call onAddNewButtonClick several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddNewButtonClick();
      }
    });
    target.loadingIndicatorView = Utils.findRequiredView(source, R.id.progress_bar, "field 'loadingIndicatorView'");
    target.bannerImageView = Utils.findRequiredViewAsType(source, R.id.banner_image_view, "field 'bannerImageView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TextView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", SwipeRefreshLayout.class);
    target.emptyStateView = Utils.findRequiredViewAsType(source, R.id.empty_state_view, "field 'emptyStateView'", EmptyStateView.class);
  }

  @Override
  public void unbind() {
    GroceryListDetailsActivity target = this.activity;
    // The target reference serves as the bound flag, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.addNewButton = null;
    target.loadingIndicatorView = null;
    target.bannerImageView = null;
    target.titleView = null;
    target.appBarLayout = null;
    target.toolbar = null;
    target.recyclerView = null;
    target.contentView = null;
    target.emptyStateView = null;

    // Removing the listener releases the anonymous listener's reference to the activity.
    addNewButtonView.setOnClickListener(null);
    addNewButtonView = null;
  }
}
