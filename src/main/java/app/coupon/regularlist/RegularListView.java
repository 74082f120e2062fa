/*
 * Calls the presenter makes on a regular-list screen: list contents, loading and empty-state
 * toggles, retry visibility, the current id and formatted search results. getItemCount reports how
 * many items the screen currently holds.
 */
package app.coupon.regularlist;

import base.AppListsView;

import java.util.Collection;

import mvp.EmptyStateView;
import mvp.EmptyView;

import jalmelia.coupon.model.applist.RegularListItem;

public interface RegularListView extends
        AppListsView,
        EmptyView,
        EmptyStateView {

    int getItemCount();

    void setRetryVisible(boolean visible);

    void setCurrentId(long currentId);

    void setItems(Collection<RegularListItem> items);

    void showEmptyList();

    void showResult(String s);
}
