/*
 * Keeps the answer in value and mirrors it both ways with a one-line EditText. setValue writes
 * into the field, and a TextWatcher copies every edit back and refreshes the error colour.
 * Subclasses choose the keyboard by overriding getInputType.
 */
package app.ui.list;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/** A one-line text answer. */
public class TextElement extends FormElement {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
        View view = getView();
        // setText fires the watcher, so it is skipped when the field already shows the value, with
        // null compared as an empty string.
        if (view instanceof EditText && !String.valueOf(((EditText) view).getText()).equals(value == null ? "" : value)) {
            ((EditText) view).setText(value);
        }
        updateErrorState();
    }

    @Override
    public String getText() {
        return value;
    }

    protected int getInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }

    @Override
    protected View createInputView(Context context) {
        EditText editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setInputType(getInputType());
        editText.setGravity(getGravity());
        if (getMaxLength() != null) {
            // The filter limits both typed and set text. The maximum is read once, when the field
            // is made.
            editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(getMaxLength()) });
        }
        // This runs before the watcher is added, so a null value is not turned into an empty
        // string here.
        editText.setText(value);
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                dispatchFocus();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // After any edit the value is never null. A cleared field gives "", which
                // hasAnswer treats as no answer.
                value = s.toString();
                updateErrorState();
            }
        });
        return editText;
    }
}
