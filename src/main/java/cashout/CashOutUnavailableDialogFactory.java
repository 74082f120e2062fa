package cashout;

import N1.b_2;
import N1.f_2;

import android.content.Context;

import jalmelia.coupon.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Stateless, so one shared instance is enough.
 */
public final class CashOutUnavailableDialogFactory {
    public static final CashOutUnavailableDialogFactory instance = new CashOutUnavailableDialogFactory();

    public static final void dismissOnClick(f_2 dialog, b_2 buttonRole) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        Intrinsics.checkNotNullParameter( buttonRole, "<unused var>");
        dialog.dismiss();
    }

    public final f_2 buildCashOutDialog(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Title and message are literal strings rather than resources, so they always appear as
        // written. The only button closes the dialog.
        f_2 dialog = (new f_2.d_2(context))
                .G("Cash Out Is Unavailable")
                .g("Sorry, cash out is not available at the moment. Please try again later")
                .s(R.string.okay)
                .x((shownDialog, which) -> dismissOnClick(shownDialog, which))
                .c();
        Intrinsics.checkNotNullExpressionValue(dialog, "build(...)");
        return dialog;
    }

}
