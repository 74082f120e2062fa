/*
 * Holds a date answer as a ParsedValue and shows it in an EditText that cannot take focus. A tap
 * reports focus, then opens a DatePickerDialog set to the stored date, or to today when there is
 * none. The picked day is stored through setValue, which refreshes the field and the error colour.
 * FormElement's hasAnswer and isValid read the answer through getText.
 */
package app.ui.list;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A date answer, shown and given as text in the element's format. A tap on the field opens a date
 * picker.
 */
public class DateElement extends FormElement {

    /** A date with the format it is shown in. */
    public static class ParsedValue {
        private final Date date;
        private final SimpleDateFormat format;

        public ParsedValue(Date date, SimpleDateFormat format) {
            this.date = date;
            this.format = format;
        }

        public Date getDate() {
            return date;
        }

        @Override
        public String toString() {
            // A ParsedValue without a date prints as an empty string, but getText returns null for
            // it, so it counts as no answer.
            return date == null ? "" : format.format(date);
        }
    }

    /**
     * The default pattern is a two-digit month, then day, then a four-digit year. Each ParsedValue
     * keeps the format it was built with, so setFormat only affects dates picked afterwards.
     */
    private SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
    private ParsedValue value;

    public SimpleDateFormat getFormat() {
        return format;
    }

    public void setFormat(SimpleDateFormat format) {
        this.format = format;
    }

    public ParsedValue getValue() {
        return value;
    }

    public void setValue(ParsedValue value) {
        this.value = value;
        // The view is null until the row is first shown. Before then only the field is stored, and
        // createInputView copies it into the EditText.
        View view = getView();
        if (view instanceof EditText) {
            ((EditText) view).setText(getText());
        }
        updateErrorState();
    }

    @Override
    public String getText() {
        return value == null || value.getDate() == null ? null : value.toString();
    }

    @Override
    protected View createInputView(Context context) {
        EditText field = new EditText(context);
        // Not focusable, so the field is changed through the click listener and the picker, not by
        // typing.
        field.setFocusable(false);
        field.setGravity(getGravity());
        field.setText(getText());
        field.setOnClickListener(v -> {
            dispatchFocus();
            Calendar calendar = Calendar.getInstance();
            if (value != null && value.getDate() != null) {
                calendar.setTime(value.getDate());
            }
            new DatePickerDialog(context, (picker, year, month, day) -> {
                Calendar picked = Calendar.getInstance();
                // clear() drops the time fields, so the stored date is midnight of the picked day.
                // The month stays zero-based, as both Calendar and the picker callback use it.
                picked.clear();
                picked.set(year, month, day);
                setValue(new ParsedValue(picked.getTime(), format));
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        });
        return field;
    }
}
