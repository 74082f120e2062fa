/*
 * Connects a NewLayoutFragment to its inflated layout. The constructor looks up each required view
 * by id in the source view, stores it in the fragment's fields, and wires two of those views to
 * the fragment's click handlers. unbind reverses this by clearing the fragment fields and
 * detaching the two listeners. It uses the views kept in this class's own fields, because the
 * fragment's references are nulled first. A binding can be unbound only once; a second call throws
 * IllegalStateException.
 */
package jalmelia.coupon.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jalmelia.coupon.R;
import jalmelia.coupon.view.coupon.EmptyStateView;

public class NewLayoutFragment_ViewBinding implements Unbinder {
  public NewLayoutFragment target;

  public View newCouponsAboveButtonView;

  public View addSuggestionView;

  public NewLayoutFragment_ViewBinding(final NewLayoutFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the quoted field when the id is absent
    // from the layout, so every view bound here must exist.
    target.mLoadingIndicator = Utils.findRequiredView(source, R.id.progressLoading, "field 'mLoadingIndicator'");
    target.mAddNotificationSuggestionContainer = Utils.findRequiredView(source, R.id.mainSuggestionContainer, "field 'mAddNotificationSuggestionContainer'");
    target.mRelatedStoresLoadingIndicatorView = Utils.findRequiredView(source, R.id.relatedLoadingIndicator, "field 'mRelatedStoresLoadingIndicatorView'");
    view = Utils.findRequiredView(source, R.id.newCouponsAboveButton, "field 'mNewCouponsAboveButton' and method 'onNewCouponsAboveClick'");
    target.mNewCouponsAboveButton = view;
    newCouponsAboveButtonView = view;
    // The debouncing listener collapses rapid repeated taps into a single call of
    // onNewCouponsAboveClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNewCouponsAboveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.addSuggestion, "field 'mAddNotificationSuggestionView' and method 'onAddToNotificationsClick'");
    // The untyped view keeps the listener and is stored for unbind, while castView checks that it
    // is a TextView before the typed field is assigned, and throws if it is not.
    target.mAddNotificationSuggestionView = Utils.castView(view, R.id.addSuggestion, "field 'mAddNotificationSuggestionView'", TextView.class);
    addSuggestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddToNotificationsClick();
      }
    });
    target.mSearchNotFoundView = Utils.findRequiredViewAsType(source, R.id.no_result, "field 'mSearchNotFoundView'", TextView.class);
    target.mSearchRelatedStoresTitleView = Utils.findRequiredViewAsType(source, R.id.searchRelatedStoresTitle, "field 'mSearchRelatedStoresTitleView'", TextView.class);
    target.emptyStateView = Utils.findRequiredViewAsType(source, R.id.empty_state_view, "field 'emptyStateView'", EmptyStateView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRelatedStoresRecyclerView = Utils.findRequiredViewAsType(source, R.id.relatedStoresRecyclerView, "field 'mRelatedStoresRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    NewLayoutFragment target = this.target;
    // Because target is cleared before anything else, a repeated unbind fails at this check
    // instead of touching fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingIndicator = null;
    target.mAddNotificationSuggestionContainer = null;
    target.mRelatedStoresLoadingIndicatorView = null;
    target.mNewCouponsAboveButton = null;
    target.mAddNotificationSuggestionView = null;
    target.mSearchNotFoundView = null;
    target.mSearchRelatedStoresTitleView = null;
    target.emptyStateView = null;
    target.mRecyclerView = null;
    target.mRelatedStoresRecyclerView = null;
    target.mSwipeRefreshLayout = null;

    // Removing the listeners drops the anonymous classes that capture the fragment, so these views
    // no longer keep it reachable.
    newCouponsAboveButtonView.setOnClickListener(null);
    newCouponsAboveButtonView = null;
    addSuggestionView.setOnClickListener(null);
    addSuggestionView = null;
  }
}
