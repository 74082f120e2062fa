/*
 * Assigns the given AppListView to an AppListFragment's presenter field, replacing any earlier
 * value.
 */
package ui.applist.sharing;

import jalmelia.coupon.ui.applist.list.AppListFragment;

public abstract class AppListFragmentInjector {
    public static void injectView(AppListFragment instance, AppListView presenter) {
        instance.presenter = presenter;
    }
}
