/*
 * Assigns two dependencies of a LocationSelectMaterialDialog from outside: the DealsCache goes
 * into its navigator field and the LocationCoordinator into its locationStore field.
 */
package dialog;

import cache.DealsCache;

import jalmelia.coupon.dialog.material.LocationSelectMaterialDialog;

import location2.LocationCoordinator;

public abstract class LocationSelectDialogInjector {
   public static void setPresenter(LocationSelectMaterialDialog instance ,DealsCache presenter ) {
      instance.navigator = presenter;
   }

   public static void setListener(LocationSelectMaterialDialog instance ,LocationCoordinator listener ) {
      instance.locationStore = listener;
   }
}
