/*
 * Abstract permission dialog whose static factory returns a builder already set up from app
 * resources: title, confirm and cancel labels, a fade animation style, a custom request layout and
 * a reason message. The builder subclass adds nothing of its own, so callers can still change any
 * of these settings before building.
 */
package jalmelia.coupon.dialog.material;

import android.content.Context;

import jalmelia.coupon.R;

public abstract class PermissionMaterialDialog extends PermissionRequestMaterialDialog {

    public static PermissionMaterialDialogBuilder createMaterialDialog(Context context) {
        PermissionMaterialDialogBuilder builder = new PermissionMaterialDialogBuilder(context);
        builder.title(R.string.permission_dialog_title);
        builder.positiveText(R.string.permission_reason_dialog_title);
        builder.negativeText(R.string.dialog_button_cancel);
        builder.setAnimationRes(R.style.PermissionDialogFadeAnim);
        builder.customView(R.layout.permission_request_layout, false);
        builder.setMessageRes(R.string.permission_reason_dialog_message);
        return builder;
    }

    protected PermissionMaterialDialog() {
        super(null);
    }

    public static class PermissionMaterialDialogBuilder extends PermissionRequestMaterialDialog.PermissionRequestMaterialDialogBuilder {

        public PermissionMaterialDialogBuilder(Context context) {
            super(context);
        }
    }
}
