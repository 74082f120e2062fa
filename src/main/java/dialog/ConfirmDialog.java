/*
 * A confirmation dialog built only through its companion factory. create sets the title, custom
 * layout, button texts and callbacks on a MaterialDialog.Builder, then passes that builder to the
 * ConfirmDialog constructor. The caller's Function0 runs only on the positive button, and is not
 * wrapped in any dismissal here.
 */
package dialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Context;

import app.base.dialog.BaseDialog;

import jalmelia.coupon.R;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ConfirmDialog extends BaseDialog {
   /**
    * A single Companion instance serves as the holder of the factory, so callers go through
    * ConfirmDialog.Companion.create.
    */
   public static final ConfirmDialog.Companion Companion = new ConfirmDialog.Companion((DefaultConstructorMarker)null);

   public ConfirmDialog(MaterialDialog.Builder builder) {
      super(builder);
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      /**
       * The dialog and button are only null-checked. The caller's function takes no arguments and
       * is invoked as is.
       */
      public static final void callOnPositive(Function0 onPositive, MaterialDialog dialog, DialogAction which) {
         Intrinsics.checkNotNullParameter(dialog, "dialog");
         Intrinsics.checkNotNullParameter(which, "which");
         onPositive.invoke();
      }

      public static final void dismissDialog(MaterialDialog dialog, DialogAction which) {
         Intrinsics.checkNotNullParameter(dialog, "dialog");
         Intrinsics.checkNotNullParameter(which, "which");
         dialog.dismiss();
      }

      public final ConfirmDialog create(Context context, Function0 onPositive) {
         Intrinsics.checkNotNullParameter(context, "context");
         Intrinsics.checkNotNullParameter(onPositive, "onPositive");
         // The onPositive callback forwards to onPositive. The onNegative callback only dismisses.
         // negativeText is called twice, once with ok and once with delete.
         MaterialDialog.Builder builder = (new MaterialDialog.Builder(context)).title(R.string.sign_in).negativeText(R.string.ok).customView(R.layout.dialog_confirmation, false).positiveText(R.string.delete_item_title).negativeText(R.string.delete).onPositive((dialog, which) -> callOnPositive(onPositive, dialog, which)).onNegative((dialog, which) -> dismissDialog(dialog, which));
         // The builder is passed to the constructor without build(), so the result has the
         // ConfirmDialog type.
         return new ConfirmDialog(builder);
      }
   }
}
