/*
 * Connects AddBirthdayMaterialDialog to its layout. The constructor looks up the date, first-name
 * and last-name fields, and clicks on the date field trigger onDateClick. unbind releases all of
 * it.
 */
package jalmelia.coupon.dialog.material;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jalmelia.coupon.R;

public class AddBirthdayMaterialDialog_ViewBinding implements Unbinder {
  public AddBirthdayMaterialDialog target;

  /**
   * Keeps the date view so that unbind can remove its click listener after the dialog's own field
   * has been cleared.
   */
  public View dateView;

  public AddBirthdayMaterialDialog_ViewBinding(final AddBirthdayMaterialDialog target,
      View source) {
    this.target = target;

    View view;
    // A required lookup, so a layout without this id fails here instead of leaving the field null.
    view = Utils.findRequiredView(source, R.id.dobInput, "field 'mDateView' and method 'onDateClick'");
    target.mDateView = Utils.castView(view, R.id.dobInput, "field 'mDateView'", EditText.class);
    dateView = view;
    // The debouncing listener drops rapid repeat taps, so one tap opens only one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDateClick();
      }
    });
    target.mFirstNameView = Utils.findRequiredViewAsType(source, R.id.firstNameInput, "field 'mFirstNameView'", EditText.class);
    target.mLastNameView = Utils.findRequiredViewAsType(source, R.id.lastNameInput, "field 'mLastNameView'", EditText.class);
  }

  @Override
  public void unbind() {
    AddBirthdayMaterialDialog target = this.target;
    // A second unbind call throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDateView = null;
    target.mFirstNameView = null;
    target.mLastNameView = null;

    dateView.setOnClickListener(null);
    dateView = null;
  }
}
