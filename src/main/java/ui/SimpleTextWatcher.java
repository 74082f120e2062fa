package ui;

import android.text.Editable;
import android.text.TextWatcher;

import functions.l_2;
import functions.r_2;

import z8.k_2;

/**
 * TextWatcher that forwards each callback to an optional action. Null actions are skipped.
 */
public final class SimpleTextWatcher implements TextWatcher {
    public final l_2 afterTextChangedAction;
    public final r_2 beforeTextChangedAction;
    public final r_2 onTextChangedAction;

    public SimpleTextWatcher(l_2 afterTextChanged, r_2 beforeTextChanged, r_2 onTextChanged) {
        super();
        this.afterTextChangedAction = afterTextChanged;
        this.beforeTextChangedAction = beforeTextChanged;
        this.onTextChangedAction = onTextChanged;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        l_2 action = this.afterTextChangedAction;
        if (action != null) {
            // Receives the live Editable, not a copy of its text.
            action.invoke(editable);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        r_2 action = this.beforeTextChangedAction;
        if (action != null) {
            action.c(text, start, count, after);
        }

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        r_2 action = this.onTextChangedAction;
        if (action != null) {
            action.c(text, start, before, count);
        }

    }

    /**
     * Mask bits 1, 2 and 4 null out the after, before and on actions. For example, mask 3 keeps
     * only onTextChanged.
     */
    public SimpleTextWatcher(l_2 afterTextChanged, r_2 beforeTextChanged, r_2 onTextChanged, int mask, k_2 marker) {
        this((mask & 1) != 0 ? null : afterTextChanged,
                (mask & 2) != 0 ? null : beforeTextChanged,
                (mask & 4) != 0 ? null : onTextChanged);
    }
}
