/*
 * Binds the holder's text field to the view with id text inside its row. unbind clears that field,
 * so the holder stops referring to the view.
 */
package jalmelia.coupon.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jalmelia.coupon.R;

public class NewLayoutTextAdapter$ViewHolder_ViewBinding implements Unbinder {
  public NewLayoutTextAdapter.ViewHolder target;

  @UiThread
  public NewLayoutTextAdapter$ViewHolder_ViewBinding(NewLayoutTextAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewLayoutTextAdapter.ViewHolder target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
  }
}
