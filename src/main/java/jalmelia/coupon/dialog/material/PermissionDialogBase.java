/*
 * Abstract permission-dialog base that passes null to its parent constructor and re-exposes the
 * parent's static builder factory.
 */
package jalmelia.coupon.dialog.material;

import android.content.Context;

public abstract class PermissionDialogBase extends PermissionRequestMaterialDialog {

    protected PermissionDialogBase() {
        super(null);
    }

    public static PermissionRequestMaterialDialog.PermissionRequestMaterialDialogBuilder createBuilder(Context context) {
        return PermissionRequestMaterialDialog.createBuilder(context);
    }
}
