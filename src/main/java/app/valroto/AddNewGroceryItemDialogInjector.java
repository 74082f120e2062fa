/*
 * Static helper that puts a DealsApi into an AddNewGroceryItemDialog's repository field.
 */
package app.valroto;

import app.backend.DealsApi;

import jalmelia.coupon.ui.applist.details.AddNewGroceryItemDialog;

public abstract class AddNewGroceryItemDialogInjector {

    public static void injectPresenter(AddNewGroceryItemDialog injectionTarget, DealsApi repository) {
        injectionTarget.repository = repository;
    }
}
