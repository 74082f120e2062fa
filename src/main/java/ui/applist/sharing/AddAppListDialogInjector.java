/*
 * Sets dependencies on an AddNewAppListDialog: one method assigns its repository field, the other
 * its fallbackSource field. Neither checks for null or earlier values.
 */
package ui.applist.sharing;

import app.backend.CategoriesApi;
import app.backend.DealsApi;

import jalmelia.coupon.ui.applist.list.AddNewAppListDialog;

public abstract class AddAppListDialogInjector {
    public static void injectRepository(AddNewAppListDialog instance, DealsApi repository) {
        instance.repository = repository;
    }

    public static void injectPresenter(AddNewAppListDialog instance, CategoriesApi fallbackSource) {
        instance.fallbackSource = fallbackSource;
    }
}
