/*
 * Assigns the dialog's text input and three checkboxes from an inflated view to the target's
 * fields, and routes the calendar checkbox's checked-state changes to the target's
 * onCalendarChecked. The constructor does every lookup at once and throws if a required view is
 * missing or has the wrong type. unbind reverses all of it and may run only once.
 */
package jalmelia.coupon.dialog.material;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rey.material.widget.CheckBox;

import jalmelia.coupon.R;

public class AddFavoriteMaterialDialog_ViewBinding implements Unbinder {
  public AddFavoriteMaterialDialog target;

  /**
   * Kept so unbind can detach the listener it installed, because the target's checkbox field is
   * nulled first.
   */
  public View calendarCheckboxView;

  public AddFavoriteMaterialDialog_ViewBinding(final AddFavoriteMaterialDialog target,
      View source) {
    this.target = target;

    View view;
    target.mTextInputView = Utils.findRequiredViewAsType(source, R.id.text_input_view, "field 'mTextInputView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.calendar_checkbox, "field 'mCalendarCheckbox' and method 'onCalendarChecked'");
    target.mCalendarCheckbox = Utils.castView(view, R.id.calendar_checkbox, "field 'mCalendarCheckbox'", CheckBox.class);
    calendarCheckboxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCalendarChecked(buttonView, isChecked);
      }
    });
    target.mUncheckedDefaultCheckbox = Utils.findRequiredViewAsType(source, R.id.unchecked_default_checkbox, "field 'mUncheckedDefaultCheckbox'", CheckBox.class);
    target.mNotificationsCheckbox = Utils.findRequiredViewAsType(source, R.id.notifications_checkbox, "field 'mNotificationsCheckbox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    AddFavoriteMaterialDialog target = this.target;
    // A second unbind finds the target already cleared and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextInputView = null;
    target.mCalendarCheckbox = null;
    target.mUncheckedDefaultCheckbox = null;
    target.mNotificationsCheckbox = null;

    ((CompoundButton) calendarCheckboxView).setOnCheckedChangeListener(null);
    calendarCheckboxView = null;
  }
}
