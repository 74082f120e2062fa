package app.ui.list;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * One row of a form built by {@link FormBuilder}: a label above the element's own input view.
 * The row is made once, on first display; {@link #getView()} is its input view, or null before that.
 * A required element is valid only with an answer; a row whose error colour is set shows that
 * colour while it has no answer.
 */
public abstract class FormElement {
    private int id;
    private String label;
    private boolean required;
    private Integer maxLength;
    private int gravity = android.view.Gravity.START;
    private Integer errorColor;
    private Function0<Unit> onFocus;
    private View row;
    private View view;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public Integer getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(Integer maxLength) {
        this.maxLength = maxLength;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public Integer getErrorColor() {
        return errorColor;
    }

    public void setErrorColor(int errorColor) {
        this.errorColor = errorColor;
        updateErrorState();
    }

    /** Runs when the element's input view gains focus. */
    public void setOnFocus(Function0<Unit> onFocus) {
        this.onFocus = onFocus;
    }

    protected void dispatchFocus() {
        if (onFocus != null) {
            onFocus.invoke();
        }
    }

    /** The input view of the row, once the row is shown. */
    public View getView() {
        return view;
    }

    /** The answer as text, or null when there is none. */
    public abstract String getText();

    public boolean hasAnswer() {
        String text = getText();
        return text != null && text.trim().length() > 0;
    }

    public boolean isValid() {
        return !required || hasAnswer();
    }

    /** Makes the input view; called once, when the row is first shown. */
    protected abstract View createInputView(Context context);

    View getRow(ViewGroup parent) {
        if (row == null) {
            Context context = parent.getContext();
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
            layout.setPadding(padding * 2, padding, padding * 2, padding);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (label != null && showsLabelAbove()) {
                TextView labelView = new TextView(context);
                labelView.setText(required ? label + " *" : label);
                labelView.setTypeface(Typeface.DEFAULT_BOLD);
                layout.addView(labelView);
            }
            view = createInputView(context);
            if (view != null) {
                layout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            row = layout;
            updateErrorState();
        }
        if (row.getParent() instanceof ViewGroup && row.getParent() != parent) {
            ((ViewGroup) row.getParent()).removeView(row);
        }
        return row;
    }

    protected boolean showsLabelAbove() {
        return true;
    }

    /** Shows the error colour on the row while it has no answer. */
    protected void updateErrorState() {
        if (row != null && errorColor != null) {
            row.setBackgroundColor(hasAnswer() ? android.graphics.Color.TRANSPARENT : errorColor);
        }
    }
}
