/*
 * Binds the refreshable_list layout: a RecyclerView, a SwipeRefreshLayout and an included
 * empty-state tree, which gets its own EmptyStateBinding. bind finds the list, then the
 * empty-state root, binds that nested tree, and finally finds the refresh layout. A missing view
 * at either level ends in a NullPointerException naming it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import jalmelia.coupon.R;

public final class RefreshableListBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView itemList;

  /**
   * A nested binding, not a view; its getRoot is the emptyState view found in bind.
   */
  @NonNull
  public final EmptyStateBinding emptyState;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  public RefreshableListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView itemList, @NonNull EmptyStateBinding emptyState,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.itemList = itemList;
    this.emptyState = emptyState;
    this.refreshLayout = refreshLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshableListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.refreshable_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshableListBinding bind(@NonNull View rootView) {
    // The first required child view that is missing breaks out and has its id reported.
    int id;
    missingId: {
      id = R.id.refreshableItemList;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.emptyState;
      // Looked up as a plain View, since EmptyStateBinding.bind does its own FrameLayout cast.
      View emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }
      // The nested bind runs before refreshLayout is looked up. A missing child inside the
      // empty-state tree therefore throws from EmptyStateBinding.bind, naming that child, even if
      // refreshLayout is also missing, and that exception is not caught here.
      EmptyStateBinding binding_emptyState = EmptyStateBinding.bind(emptyState);

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; the refresh layout is a separate child, not the root.
      return new RefreshableListBinding((ConstraintLayout) rootView, itemList, binding_emptyState,
          refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
