/*
 * Stores one chosen option in value and shows the options as radio buttons. Option i gets button
 * id i + 1, so the checked id k maps back to options.get(k - 1). setValue checks the matching
 * button, and a tap on a button stores its option, reports focus and refreshes the error colour.
 */
package app.ui.list;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

/** One option out of several; each option is shown by its toString(). */
public class SingleChoiceElement extends FormElement {
    private List<?> options = new ArrayList<>();
    private Object value;

    public List<?> getOptions() {
        return options;
    }

    public void setOptions(List<?> options) {
        this.options = options == null ? new ArrayList<>() : options;
    }

    public void setValue(Object value) {
        this.value = value;
        View view = getView();
        if (view instanceof RadioGroup) {
            // indexOf matches by equals. A value not among the options clears the check but stays
            // stored, and it still counts as an answer.
            int index = options.indexOf(value);
            if (index >= 0) {
                ((RadioGroup) view).check(index + 1);
            } else {
                ((RadioGroup) view).clearCheck();
            }
        }
        updateErrorState();
    }

    public Object getSelectedItem() {
        return value;
    }

    @Override
    public String getText() {
        return value == null ? null : value.toString();
    }

    @Override
    protected View createInputView(Context context) {
        RadioGroup group = new RadioGroup(context);
        group.setOrientation(RadioGroup.VERTICAL);
        for (int i = 0; i < options.size(); i++) {
            RadioButton button = new RadioButton(context);
            button.setId(i + 1);
            button.setText(String.valueOf(options.get(i)));
            group.addView(button);
        }
        // Restores a value set before the row was first shown.
        int index = options.indexOf(value);
        if (index >= 0) {
            group.check(index + 1);
        }
        group.setOnCheckedChangeListener((g, checkedId) -> {
            // clearCheck reports -1, which fails this range check, so value keeps its last option.
            if (checkedId > 0 && checkedId <= options.size()) {
                value = options.get(checkedId - 1);
                dispatchFocus();
                updateErrorState();
            }
        });
        return group;
    }
}
