/*
 * A TextWatcher that passes each of its three callbacks to an optional function, skipping any that
 * is null. Android calls beforeTextChanged, then onTextChanged, then afterTextChanged for each
 * edit. The five-argument constructor handles Kotlin default arguments: mask bits 1, 2 and 4 clear
 * the after, before and on actions.
 */
package ui;

import android.text.Editable;
import android.text.TextWatcher;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SimpleTextWatcher implements TextWatcher {
    public final Function1 afterTextChangedAction;
    public final Function4 beforeTextChangedAction;
    public final Function4 onTextChangedAction;

    public SimpleTextWatcher(Function1 afterTextChanged, Function4 beforeTextChanged, Function4 onTextChanged) {
        super();
        this.afterTextChangedAction = afterTextChanged;
        this.beforeTextChangedAction = beforeTextChanged;
        this.onTextChangedAction = onTextChanged;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        Function1 action = this.afterTextChangedAction;
        if (action != null) {
            action.invoke(editable);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        Function4 action = this.beforeTextChangedAction;
        if (action != null) {
            // The int arguments are boxed to Integer, because Function4 takes objects.
            action.invoke(text, start, count, after);
        }

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        Function4 action = this.onTextChangedAction;
        if (action != null) {
            action.invoke(text, start, before, count);
        }

    }

    /**
     * Example: mask 3 clears the after and before actions, leaving only onTextChanged. This is the
     * form EditTextKt builds.
     */
    public SimpleTextWatcher(Function1 afterTextChanged, Function4 beforeTextChanged, Function4 onTextChanged, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : afterTextChanged,
                (mask & 2) != 0 ? null : beforeTextChanged,
                (mask & 4) != 0 ? null : onTextChanged);
    }
}
