/*
 * Operations a regular-list screen calls on its presenter, on top of error display and lifecycle
 * callbacks. setCurrentId selects which list later loads fetch.
 */
package app.coupon.regularlist;

import base.LifecycleAware;

import mvp.ErrorView;

import jalmelia.coupon.model.applist.RegularListItem;

public interface RegularListPresenter extends
        ErrorView,
        LifecycleAware {

    void setCurrentId(long id);

    void refresh();

    void showCurrentId();

    void search(String newText);

    void clearList();

    void setItemCompleted(RegularListItem item, boolean completed);

    void deleteItem(RegularListItem item);
}
