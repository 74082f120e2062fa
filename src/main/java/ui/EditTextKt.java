/*
 * Adds a listener to an EditText that passes the full current text, as a String, to a callback on
 * each change. start, before and count are dropped.
 */
package ui;

import android.widget.EditText;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class EditTextKt {
    public static final void addOnTextChanged(EditText editText, Function1 onChange) {
        Intrinsics.checkNotNullParameter(editText, "<this>");
        Intrinsics.checkNotNullParameter(onChange, "onChange");
        // Mask 3 clears the first two arguments, afterTextChanged and beforeTextChanged, so only
        // the onTextChanged action is set.
        editText.addTextChangedListener(new SimpleTextWatcher( (Function1)null, (Function4)null, (text, start, before, count) ->
                notifyTextChanged(onChange, (CharSequence) text, ((Integer) start).intValue(),
                        ((Integer) before).intValue(), ((Integer) count).intValue()), 3, (DefaultConstructorMarker)null));
    }

    /**
     * A null text is passed on as "", so the callback never receives null. Unit is returned
     * because the Function4 lambda needs a value.
     */
    public static final Unit notifyTextChanged(Function1 onChange, CharSequence text, int start, int before, int count) {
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
        return Unit.INSTANCE;
    }
}
