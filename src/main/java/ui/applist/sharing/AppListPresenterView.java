/*
 * Defines the view callbacks for an app-list screen on top of AppListsView, EmptyView and
 * ListStateView. They cover showing, renaming, removing and clearing lists, toggling loading,
 * refreshing and empty states, opening a list's options or share view, and reporting how many
 * lists are shown.
 */
package ui.applist.sharing;

import ui.base.AppListsView;

import mvp.EmptyView;
import ui.common.ListStateView;

import java.util.Collection;

import jalmelia.coupon.model.applist.AppList;

public interface AppListPresenterView extends AppListsView, EmptyView, ListStateView {
    void setLoading(boolean loading);

    void setRefreshing(boolean refreshing);

    void showAppLists(Collection<AppList> appLists);

    void renameAppList(long id, String newName);

    int getListCount();

    void clearAppLists();

    void removeAppList(long id);

    void setEmptyVisible(boolean visible);

    void showAppListOptions(AppList appList);

    void showAppListShare(AppList appList);

    void showListTitle(long id, String newName);
}
