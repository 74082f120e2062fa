package dialog;

import N1.b_2;
import N1.f_2;

import android.content.Context;

import app.base.dialog.BaseDialog;

import jalmelia.coupon.R;

import functions.a_2;

import z8.k_2;
import z8.t_2;

/**
 * Confirmation dialog whose positive action is supplied by the caller.
 */
public final class ConfirmDialog extends BaseDialog {
   public static final ConfirmDialog.Companion Companion = new ConfirmDialog.Companion((k_2) null);

   public ConfirmDialog(f_2.d_2 builder) {
      super(builder);
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(k_2 marker) {
         this();
      }

      /**
       * onPositive is called with no arguments, and the dialog is not dismissed here.
       */
      public static final void callOnPositive(a_2 onPositive, f_2 dialog, b_2 which) {
         t_2.g(dialog, "dialog");
         t_2.g(which, "which");
         onPositive.invoke();
      }

      public static final void dismissDialog(f_2 dialog, b_2 which) {
         t_2.g(dialog, "dialog");
         t_2.g(which, "which");
         dialog.dismiss();
      }

      public final ConfirmDialog create(Context context, a_2 onPositive) {
         t_2.g(context, "context");
         t_2.g(onPositive, "onPositive");
         // The y callback forwards to onPositive. The x callback only dismisses. s is called
         // twice, once with ok and once with delete.
         f_2.d_2 builder = (new f_2.d_2(context)).F(R.string.sign_in).s(R.string.ok).i(R.layout.dialog_confirmation, false).z(R.string.delete_item_title).s(R.string.delete).y((dialog, which) -> callOnPositive(onPositive, dialog, which)).x((dialog, which) -> dismissDialog(dialog, which));
         return new ConfirmDialog(builder);
      }
   }
}
