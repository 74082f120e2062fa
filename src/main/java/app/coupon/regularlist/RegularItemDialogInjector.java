/*
 * Assigns the given DealsApi to the dialog's repository field, replacing whatever it held.
 */
package app.coupon.regularlist;

import app.backend.DealsApi;

import jalmelia.coupon.ui.applist.details.regular.AddNewRegularItemDialog;

public abstract class RegularItemDialogInjector {

    public static void injectPresenter(
            final AddNewRegularItemDialog regularItemDialog,
            final DealsApi dealsApi) {
        regularItemDialog.repository = dealsApi;
    }
}
