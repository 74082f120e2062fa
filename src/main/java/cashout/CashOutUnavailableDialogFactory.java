/*
 * Builds a fixed dialog that says cash out is unavailable, with one negative button that only
 * closes it.
 */
package cashout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Context;

import jalmelia.coupon.R;

import kotlin.jvm.internal.Intrinsics;

public final class CashOutUnavailableDialogFactory {
    /**
     * This shared instance is the one callers use, since the factory holds no state.
     */
    public static final CashOutUnavailableDialogFactory instance = new CashOutUnavailableDialogFactory();

    /**
     * The button role is null-checked but otherwise ignored, so any button wired to this handler
     * just dismisses.
     */
    public static final void dismissOnClick(MaterialDialog dialog, DialogAction buttonRole) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        Intrinsics.checkNotNullParameter( buttonRole, "<unused var>");
        dialog.dismiss();
    }

    public final MaterialDialog buildCashOutDialog(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        MaterialDialog dialog = (new MaterialDialog.Builder(context))
                .title("Cash Out Is Unavailable")
                .content("Sorry, cash out is not available at the moment. Please try again later")
                .negativeText(R.string.okay)
                .onNegative((shownDialog, which) -> dismissOnClick(shownDialog, which))
                .build();
        // build() is asserted non-null before the dialog is returned.
        Intrinsics.checkNotNullExpressionValue(dialog, "build(...)");
        return dialog;
    }

}
