/*
 * Holds a list, an empty-state text, a progress bar and an error text from the list_loading layout
 * under a ConstraintLayout root. Only the three-argument inflate is offered, so a caller always
 * states the parent and whether to attach. bind looks up the four children in order and throws a
 * NullPointerException naming the first that is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import jalmelia.coupon.R;

public final class ListLoadingBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final MaterialTextView emptyText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialTextView errorText;

  public ListLoadingBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView itemList,
      @NonNull MaterialTextView emptyText, @NonNull ProgressBar progressBar,
      @NonNull MaterialTextView errorText) {
    this.rootView = rootView;
    this.itemList = itemList;
    this.emptyText = emptyText;
    this.progressBar = progressBar;
    this.errorText = errorText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it. With
   * false, parent may be null and the root stays detached.
   */
  @NonNull
  public static ListLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order itemList, emptyText, progressBar, errorText, and the first absent one
   * decides the reported id.
   */
  @NonNull
  public static ListLoadingBinding bind(@NonNull View rootView) {
    // The first required child view that is missing breaks out and has its id reported.
    int id;
    missingId: {
      id = R.id.itemList;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.emptyText;
      MaterialTextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.errorText;
      MaterialTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      // Reached only with all four views found; the root cast needs a ConstraintLayout.
      return new ListLoadingBinding((ConstraintLayout) rootView, itemList, emptyText, progressBar,
          errorText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
