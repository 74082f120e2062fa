/*
 * Shows a dialog for adding or editing a birthday reminder, with a first name, an optional last
 * name and a date of birth, and saves it to the "birthdays" table of KeywordStore. The factory
 * methods build the dialog and set the fragment manager and any existing birthday before it is
 * shown. onCreate then binds the views and prefills them. A text watcher keeps Save enabled only
 * while the date and first name are filled in. The date field and the picker exchange dates as
 * "MM/dd/yyyy" text: displayDate writes it and parseSelectedDate reads it back.
 */
package jalmelia.coupon.dialog.material;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import app.data.KeywordStore;
import app.log.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jalmelia.coupon.R;
import jalmelia.coupon.model.Birthday;

@TargetApi(11)
public class AddBirthdayMaterialDialog extends MaterialDialog implements View.OnFocusChangeListener,
    DatePickerDialog.OnDateSetListener, TextWatcher {

    @BindView(R.id.dobInput)
    EditText mDateView;
    @BindView(R.id.firstNameInput)
    EditText mFirstNameView;
    @BindView(R.id.lastNameInput)
    EditText mLastNameView;

    /**
     * Null while adding a new birthday. When set, onCreate prefills the fields from it and save
     * updates its row instead of inserting a new one.
     */
    public Birthday birthday;
    /**
     * Used only to show the date picker. If it is null, tapping the date field does nothing.
     */
    public FragmentManager fragmentManager;

    public static AddBirthdayMaterialDialog create(Context context, FragmentManager fm) {
        return createWithBirthday(context, fm, null);
    }

    /**
     * Passing null as the birthday opens the dialog in add mode. The birthday is stored before the
     * dialog is shown, so onCreate can read it.
     */
    public static AddBirthdayMaterialDialog createWithBirthday(Context context, FragmentManager fm, Birthday birthday) {
        Builder builder = new Builder(context);
        builder.title(R.string.addReminder);
        builder.positiveText(R.string.save);
        builder.negativeText(R.string.cancel);
        builder.customView(R.layout.birthday_dialog_layout_material, false);
        AddBirthdayMaterialDialog dialog = builder.build();
        dialog.setFragmentManager(fm);
        dialog.setBirthday(birthday);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to come first, because every later line here uses the bound fields.
        ButterKnife.bind(this, this);

        // Save starts disabled and is turned on by onTextChanged once the required fields hold
        // text.
        getActionButton(DialogAction.POSITIVE).setEnabled(false);
        // The custom click handler makes save() decide when to close, so a failed check leaves the
        // dialog open.
        getActionButton(DialogAction.POSITIVE).setOnClickListener(this::onConfirmClicked);
        // The watchers are attached before the prefill below, so the setText calls run
        // onTextChanged and an existing birthday opens with Save already enabled.
        mDateView.addTextChangedListener(this);
        mFirstNameView.addTextChangedListener(this);
        mLastNameView.addTextChangedListener(this);

        if (birthday != null) {
            mFirstNameView.setText(birthday.getFirstName());
            mLastNameView.setText(birthday.getLastName());

            Calendar c = Calendar.getInstance(Locale.getDefault());
            // Stored days are zero-based, so one is added to turn them back into a day of month: a
            // stored 4 becomes day 5.
            c.set(Calendar.DAY_OF_MONTH, birthday.getDay() + 1);
            c.set(Calendar.MONTH, birthday.getMonth());
            c.set(Calendar.YEAR, birthday.getYear());
            displayDate(c);
        }
    }

    private void onConfirmClicked(View v) {
        save();
    }

    public final void save() {
        // Only the date and the first name are required. An empty last name is saved as an empty
        // string.
        if (mDateView.getText().length() == 0 || mFirstNameView.getText().length() == 0) {
            return;
        }

        // This is non-null whenever the field has text. If the text cannot be parsed, it holds the
        // current time.
        Calendar c = parseSelectedDate();
        if (c == null) {
            return;
        }

        ContentValues values = new ContentValues();
        // Days are stored zero-based
        values.put("day", c.get(Calendar.DAY_OF_MONTH) - 1);
        // The month is stored in Calendar's zero-based form, the same form onCreate passes
        // straight back to Calendar.MONTH.
        values.put("month", c.get(Calendar.MONTH));
        values.put("year", c.get(Calendar.YEAR));
        values.put("fname", mFirstNameView.getText().toString());
        values.put("lname", mLastNameView.getText().toString());

        if (birthday == null) {
            // A null birthday means add mode, so a new row is inserted. Otherwise the row whose id
            // matches is updated.
            KeywordStore.getInstance(getContext()).insert("birthdays", values);
        } else {
            KeywordStore.getInstance(getContext()).update("birthdays", values,
                    "id=" + birthday.getId(), null);
        }
        dismiss();
    }

    public final void displayDate(Calendar calendar) {
        // This pattern must stay the same as the one in parseSelectedDate, or a displayed date
        // could not be read back.
        DateFormat dateFormatter = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        mDateView.setText(dateFormatter.format(calendar.getTime()));
    }

    @OnClick(R.id.dobInput)
    public void onDateClick() {
        // The picker opens on the date already entered, or on today when the field is empty.
        Calendar c = parseSelectedDate();
        if (c == null) {
            c = Calendar.getInstance(Locale.getDefault());
        }
        DatePickerDialog datePicker = DatePickerDialog.newInstance(this,
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePicker.setOnDateSetListener(this);
        if (fragmentManager != null) {
            datePicker.show(fragmentManager, DatePickerDialog.class.getName());
        }
    }

    public void setBirthday(Birthday birthday) {
        this.birthday = birthday;
    }

    public final void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Returns null only for an empty field. If parsing fails, the exception is logged and the
     * calendar keeps its current time instead of being left empty.
     */
    public final Calendar parseSelectedDate() {
        if (mDateView.getText().length() > 0) {
            Calendar c = Calendar.getInstance();
            DateFormat dateFormatter = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
            Date myDate;
            try {
                myDate = dateFormatter.parse(mDateView.getText().toString());
                if (myDate != null) {
                    c.setTime(myDate);
                }
            } catch (ParseException e) {
                Logger.logException(e);
            }
            return c;
        }
        return null;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        // Ignores a date that arrives after this dialog has closed.
        if (!isShowing()) {
            return;
        }
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // The month from the picker is zero-based, the same convention Calendar.set uses, so it is
        // passed through unchanged.
        calendar.set(year, monthOfYear, dayOfMonth);
        displayDate(calendar);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Runs for each watched field and checks the state of both required fields, not only the
        // one that changed.
        getActionButton(DialogAction.POSITIVE).setEnabled(mDateView.getText().length() > 0
            && mFirstNameView.getText().length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public static class Builder extends MaterialDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public AddBirthdayMaterialDialog build() {
            return new AddBirthdayMaterialDialog(this);
        }
    }

    public AddBirthdayMaterialDialog(Builder builder) {
        super(builder);
    }
}
