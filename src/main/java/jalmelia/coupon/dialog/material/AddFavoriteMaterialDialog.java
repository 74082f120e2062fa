/*
 * Shows a dialog for saving an item's note, with checkboxes for adding it to the calendar and for
 * notifications. Save is enabled only while the note field has text. On Save, the checked states
 * and the note are handed to the Callback set by the caller. A caller must call setCallback before
 * the user can press Save, because save() calls the callback without checking for null. Unchecking
 * the calendar option also reveals a second checkbox; if that one is checked on save, the
 * add-to-calendar preference is turned off.
 */
package jalmelia.coupon.dialog.material;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.Theme;
import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import app.settings2.AppPreferences;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.rey.material.widget.CheckBox;

import jalmelia.coupon.R;

public class AddFavoriteMaterialDialog extends MaterialDialog implements TextWatcher{

    @BindView(R.id.text_input_view)
    EditText mTextInputView;
    @BindView(R.id.calendar_checkbox)
    CheckBox mCalendarCheckbox;
    @BindView(R.id.unchecked_default_checkbox)
    CheckBox mUncheckedDefaultCheckbox;
    @BindView(R.id.notifications_checkbox)
    CheckBox mNotificationsCheckbox;

    /**
     * An empty or null note passed to createWithNote is never stored, so this stays null and the
     * field starts empty.
     */
    public String note;

    public static AddFavoriteMaterialDialog create(Context context) {
        return createWithNote(context, null);
    }
    
    public static AddFavoriteMaterialDialog createWithNote(Context context, String note) {
        Builder builder = new Builder(context);
        builder.title(R.string.saveItem)
            .theme(Theme.LIGHT)
            .negativeText(R.string.cancelSaveItem)
            .positiveText(R.string.add)
            .customView(R.layout.favorite_save_dialog_layout_material, false);
        AddFavoriteMaterialDialog dialog = builder.build();
        if (!TextUtils.isEmpty(note)) {
            dialog.setNote(note);
        }
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this, this);

        getActionButton(DialogAction.POSITIVE).setEnabled(false);
        // Clicks go through saveFrom into save(), which dismisses only after a successful save, so
        // an empty note keeps the dialog open.
        getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveFrom(AddFavoriteMaterialDialog.this);
            }
        });
        // The watcher is attached before setText, so a preset note enables Save at once.
        mTextInputView.addTextChangedListener(this);
        mTextInputView.setText(breakBeforeLinks(note));
        // Lets links in the note text respond to taps inside the field.
        mTextInputView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void save() {
        if (TextUtils.isEmpty(mTextInputView.getText().toString())) {
            return;
        }

        // The default-calendar preference is turned off only when the calendar box is unchecked
        // and the extra box is checked.
        if (!mCalendarCheckbox.isChecked() && mUncheckedDefaultCheckbox.isChecked()) {
            AppPreferences.getInstance(getContext()).setAddToCalendar(false);
        }

        callback.onSave(mTextInputView.getText().toString(), mCalendarCheckbox.isChecked(), mNotificationsCheckbox.isChecked());
        dismiss();
    }

    public static void saveFrom(AddFavoriteMaterialDialog dialog) {
        dialog.save();
    }

    /**
     * Only " http" preceded by a space is changed, so "Sale http" becomes "Sale\n\nhttp" while a
     * note that starts with http is left as it is. Null returns null.
     */
    public final String breakBeforeLinks(String note) {
        if (note == null) {
            return null;
        }

        return note.replaceAll(" http", "\n\nhttp");
    }

    public Callback callback;

    public void setCallback(Callback callback){
        this.callback = callback;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @OnCheckedChanged(R.id.calendar_checkbox)
    public void onCalendarChecked(CompoundButton v, boolean checked) {
        // The extra checkbox is shown only while the calendar option is unchecked, which is the
        // one case save() reads it.
        mUncheckedDefaultCheckbox.setVisibility(checked ? View.GONE : View.VISIBLE);
    }

    public interface Callback{
        void onSave(String note, boolean calendarCheck, boolean notifyCheck);
    }

    public static class Builder extends MaterialDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public AddFavoriteMaterialDialog build() {
            return new AddFavoriteMaterialDialog(this);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the note field is watched, so the two checkboxes never affect whether Save is
        // enabled.
        getActionButton(DialogAction.POSITIVE).setEnabled(mTextInputView.getText().length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public AddFavoriteMaterialDialog(Builder builder) {
        super(builder);
    }
}
