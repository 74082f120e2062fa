/*
 * Puts the label in a bold 18sp title as the row's input view. getText is null and isValid is
 * always true, so the header never fails the form. showsLabelAbove is false, so the label is not
 * drawn a second time above the title.
 */
package app.ui.list;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/** A section title inside the form; it takes no answer. */
public class HeaderElement extends FormElement {
    @Override
    public String getText() {
        return null;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    protected boolean showsLabelAbove() {
        return false;
    }

    @Override
    protected View createInputView(Context context) {
        TextView title = new TextView(context);
        title.setText(getLabel());
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        return title;
    }
}
