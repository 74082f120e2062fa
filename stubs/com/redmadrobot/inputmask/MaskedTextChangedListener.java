/*
 * Stand-in for input-mask-android's MaskedTextChangedListener (com.redmadrobot:input-mask-android,
 * which no registry serves). A TextWatcher for an EditText: as the user types, the text is put
 * through the format that fits best (the primary one or an affine one, by the affinity strategy;
 * the primary wins a tie), the field gets the formatted text with the caret kept in place, and the
 * ValueListener is told whether the mask is filled, the extracted value and the formatted text.
 * With autocomplete, typing at the end also writes the mask's own characters that come next.
 * The masking is the tree's own mask.MaskFormat (parser and notations in src/main/java).
 */
package com.redmadrobot.inputmask;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.redmadrobot.inputmask.helper.AffinityCalculationStrategy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mask.MaskFormat;
import mask.model.CaretString;
import model.Notation;

public class MaskedTextChangedListener implements TextWatcher {

    /** Told after each change: whether no mandatory character is missing, the value and the shown text. */
    public interface ValueListener {
        void onTextChanged(boolean maskFilled, String extractedValue, String formattedValue);
    }

    private final String primaryFormat;
    private final List<String> affineFormats;
    private final List customNotations;
    private final AffinityCalculationStrategy affinityCalculationStrategy;
    private final boolean autocomplete;
    private final WeakReference<EditText> field;
    private final TextWatcher listener;
    private final ValueListener valueListener;
    private final Map<String, MaskFormat> masks = new HashMap<>();

    private String afterText = "";
    private int caretPosition;

    public MaskedTextChangedListener(String primaryFormat, List<String> affineFormats, List customNotations,
                                     AffinityCalculationStrategy affinityCalculationStrategy, boolean autocomplete,
                                     EditText field, TextWatcher listener, ValueListener valueListener) {
        this.primaryFormat = primaryFormat;
        this.affineFormats = affineFormats != null ? affineFormats : Collections.<String>emptyList();
        this.customNotations = customNotations != null ? customNotations : Collections.emptyList();
        this.affinityCalculationStrategy = affinityCalculationStrategy != null
                ? affinityCalculationStrategy : AffinityCalculationStrategy.WHOLE_STRING;
        this.autocomplete = autocomplete;
        this.field = new WeakReference<>(field);
        this.listener = listener;
        this.valueListener = valueListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (listener != null) {
            listener.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean deletion = before > 0 && count == 0;
        int caret = deletion ? start : start + count;
        CaretString text = new CaretString(s.toString(), caret,
                deletion ? new CaretString.Type.Backward() : new CaretString.Type.Forward());
        MaskFormat mask = pickMask(text);
        MaskFormat.MaskResult result = mask.applyMask(text);
        String formatted = result.formattedText.string;
        String extracted = result.extractedValue;
        int newCaret = result.formattedText.index;
        boolean filled = result.complete;
        if (autocomplete && !deletion && newCaret == formatted.length()) {
            // the mask's own characters that follow the typed text, up to the next place to type in
            StringBuilder more = new StringBuilder(formatted);
            StringBuilder value = new StringBuilder(extracted);
            Notation notation = endOf(mask, formatted);
            while (notation != null) {
                Notation.Next next = notation.accept('\0');
                if (next == null || next.pass || next.insert == null) {
                    break;
                }
                more.append(next.insert.charValue());
                if (next.value != null) {
                    value.append(next.value.charValue());
                }
                notation = next.notation;
            }
            formatted = more.toString();
            extracted = value.toString();
            newCaret = formatted.length();
            filled = notation == null || notation.acceptsEnd();
        }
        afterText = formatted;
        caretPosition = newCaret;
        if (listener != null) {
            listener.onTextChanged(s, start, before, count);
        }
        if (valueListener != null) {
            valueListener.onTextChanged(filled, extracted, formatted);
        }
    }

    @Override
    public void afterTextChanged(Editable edit) {
        EditText editText = field.get();
        if (editText != null) {
            editText.removeTextChangedListener(this);
        }
        if (edit != null) {
            edit.replace(0, edit.length(), afterText);
        }
        if (editText != null) {
            editText.setSelection(Math.min(caretPosition, editText.length()));
            editText.addTextChangedListener(this);
        }
        if (listener != null) {
            listener.afterTextChanged(edit);
        }
    }

    private MaskFormat pickMask(CaretString text) {
        MaskFormat best = mask(primaryFormat);
        if (affineFormats.isEmpty()) {
            return best;
        }
        int bestAffinity = affinityCalculationStrategy.calculateAffinityOfMask(best, text);
        for (String format : new ArrayList<>(affineFormats)) {
            MaskFormat candidate = mask(format);
            int affinity = affinityCalculationStrategy.calculateAffinityOfMask(candidate, text);
            if (affinity > bestAffinity) {
                best = candidate;
                bestAffinity = affinity;
            }
        }
        return best;
    }

    private MaskFormat mask(String format) {
        MaskFormat mask = masks.get(format);
        if (mask == null) {
            mask = new MaskFormat(format, customNotations);
            masks.put(format, mask);
        }
        return mask;
    }

    /** The notation that the formatted text ends at, found by walking the mask over it again. */
    private static Notation endOf(MaskFormat mask, String formatted) {
        Notation notation = mask.initialNotation;
        int i = 0;
        while (notation != null && i < formatted.length()) {
            Notation.Next next = notation.accept(formatted.charAt(i));
            if (next == null) {
                i++;
                continue;
            }
            notation = next.notation;
            if (next.pass) {
                i++;
            }
        }
        return notation;
    }
}
