/*
 * Connects AddNewRegularItemDialog to its custom view. The constructor finds the required input
 * field and speech button, stores the field on the dialog and attaches a click listener that calls
 * onSpeechButtonClick. unbind, which can succeed once, clears the field and removes the button's
 * listener.
 */
package jalmelia.coupon.ui.applist.details.regular;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jalmelia.coupon.R;

public class AddNewRegularItemDialog_ViewBinding implements Unbinder {
  public AddNewRegularItemDialog target;

  public View speechButtonView;

  public AddNewRegularItemDialog_ViewBinding(final AddNewRegularItemDialog target, View source) {
    this.target = target;

    View view;
    target.inputView = Utils.findRequiredViewAsType(source, R.id.item_input, "field 'inputView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.speech_button, "method 'onSpeechButtonClick'");
    speechButtonView = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly, so a double tap calls
    // onSpeechButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSpeechButtonClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddNewRegularItemDialog target = this.target;
    // The first unbind sets target to null, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputView = null;

    speechButtonView.setOnClickListener(null);
    speechButtonView = null;
  }
}
