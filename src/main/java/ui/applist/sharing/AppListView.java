package ui.applist.sharing;

import lifecycle.LifecycleAware;

import base.ErrorView;

import jalmelia.coupon.model.applist.AppList;

/**
 * Callbacks a list screen implements, on top of the lifecycle and error hooks from its parent
 * interfaces.
 */
public interface AppListView extends LifecycleAware, ErrorView {
    void showProgress();

    void hideProgress();

    boolean hasAppLists();

    void showAppList(AppList appList);

    void navigateToAppList(AppList appList);

    void showRenameDialog(AppList appList);

    void showDeleteDialog(AppList appList);

    void showEmptyState();

    void refresh();
}
