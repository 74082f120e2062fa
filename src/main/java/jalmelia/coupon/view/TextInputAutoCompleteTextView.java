package jalmelia.coupon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Autocomplete field meant to sit in a TextInputLayout, where the hint is held by the layout
 * instead of the field.
 */
public class TextInputAutoCompleteTextView extends AppCompatAutoCompleteTextView {
    public TextInputAutoCompleteTextView(final Context context) {
        super(context);
    }

    public TextInputAutoCompleteTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public TextInputAutoCompleteTextView(final Context context, final AttributeSet attrs,
                                         final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(final EditorInfo outAttrs) {
        final InputConnection ic = super.onCreateInputConnection(outAttrs);
        // A null connection means there is no input method to inform. A hint the field already has
        // takes precedence.
        if (ic != null && outAttrs.hintText == null) {
            // If we don't have a hint and our parent is a TextInputLayout, use it's hint for the
            // EditorInfo. This allows us to display a hint in 'extract mode'.
            final ViewParent parent = getParent();
            // Only the direct parent is checked. Any other parent leaves hintText null.
            if (parent instanceof TextInputLayout) {
                outAttrs.hintText = ((TextInputLayout) parent).getHint();
            }
        }
        return ic;
    }
}
