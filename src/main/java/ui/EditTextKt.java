package ui;

import android.widget.EditText;

import l8.F_2;

import functions.l_2;
import functions.r_2;

import z8.k_2;
import z8.t_2;

public abstract class EditTextKt {
    /**
     * Registers a watcher that reports only onTextChanged events, as a String.
     */
    public static final void addOnTextChanged(EditText $this$addOnTextChanged, l_2 onChange) {
        t_2.g($this$addOnTextChanged, "<this>");
        t_2.g(onChange, "onChange");
        // Mask 3 (bits 1 and 2) clears the after and before actions, so only onTextChanged is
        // forwarded.
        $this$addOnTextChanged.addTextChangedListener(new SimpleTextWatcher( (l_2)null, (r_2)null, (text, start, before, count) ->
                notifyTextChanged(onChange, (CharSequence) text, ((Integer) start).intValue(),
                        ((Integer) before).intValue(), ((Integer) count).intValue()), 3, (k_2)null));
    }

    /**
     * Null text is delivered as "", so onChange never gets null. start, before and count are
     * ignored.
     */
    public static final F_2 notifyTextChanged(l_2 onChange, CharSequence text, int start, int before, int count) {
        String value;
        if (text != null) {
            value = text.toString();
        } else {
            value = null;
        }

        if (value == null) {
            value = "";
        }

        onChange.invoke(value);
        return F_2.a;
    }
}
