/*
 * Keeps the checked options in a set that stays a subset of options. Each checkbox adds or removes
 * its own option, reports focus and refreshes the error colour. getSelectedItems and getText read
 * the set back in option order.
 */
package app.ui.list;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Any number of options; each option is shown by its toString(). */
public class MultiChoiceElement extends FormElement {
    private List<?> options = new ArrayList<>();
    /**
     * Membership uses the options' equals and hashCode, so two equal options share one checked
     * state.
     */
    private final Set<Object> selected = new LinkedHashSet<>();

    public List<?> getOptions() {
        return options;
    }

    public void setOptions(List<?> options) {
        this.options = options == null ? new ArrayList<>() : options;
        // Drops checked items that are no longer among the new options.
        selected.retainAll(this.options);
    }

    /** Checks the given options and unchecks the others. */
    public void setSelectedItems(List<?> items) {
        selected.clear();
        selected.addAll(items);
        // Items not among the options are ignored. For options A and B, selecting B and C keeps
        // only B.
        selected.retainAll(options);
    }

    /** The checked options in option order, or null when none is checked. */
    public List<Object> getSelectedItems() {
        List<Object> items = new ArrayList<>();
        for (Object option : options) {
            if (selected.contains(option)) {
                items.add(option);
            }
        }
        // An empty selection gives null, so getText is null and hasAnswer sees no answer.
        return items.isEmpty() ? null : items;
    }

    @Override
    public String getText() {
        List<Object> items = getSelectedItems();
        if (items == null) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (Object item : items) {
            if (text.length() > 0) {
                // The separator is a bare comma, so A and B give "A,B", ordered as the options
                // are, not as they were checked.
                text.append(',');
            }
            text.append(item);
        }
        return text.toString();
    }

    @Override
    protected View createInputView(Context context) {
        LinearLayout boxes = new LinearLayout(context);
        boxes.setOrientation(LinearLayout.VERTICAL);
        for (Object option : options) {
            CheckBox box = new CheckBox(context);
            box.setText(String.valueOf(option));
            // Each box starts from the set as it is when the row is first built.
            box.setChecked(selected.contains(option));
            box.setOnCheckedChangeListener((b, checked) -> {
                if (checked) {
                    selected.add(option);
                } else {
                    selected.remove(option);
                }
                dispatchFocus();
                updateErrorState();
            });
            boxes.addView(box);
        }
        return boxes;
    }
}
