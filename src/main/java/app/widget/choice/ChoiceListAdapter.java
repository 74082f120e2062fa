/*
 * Supplies a ChoiceDialog's item labels to a list, building each row from a caller-given layout.
 * Items, selection, colors, typeface and ids are read live from the dialog and its builder on
 * every getView call. In SINGLE mode a radio button is checked when its index equals
 * selectedIndex, and in MULTI mode a check box follows the dialog's selectedIndices. After a row
 * is filled, arrangeChildren reorders control and label according to labelPosition and the layout
 * direction.
 */
package app.widget.choice;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.ui.tint.TintHelper;

public class ChoiceListAdapter extends BaseAdapter {
    public final LabelPosition labelPosition;
    public final int itemLayoutRes;
    public final ChoiceDialog owner;

    public ChoiceListAdapter(ChoiceDialog dialog, int itemLayoutRes) {
        this.owner = dialog;
        this.itemLayoutRes = itemLayoutRes;
        // The label position is copied once here, so later builder changes to it are not seen.
        this.labelPosition = dialog.builder.labelPosition;
    }

    public final boolean isRtl() {
        return owner.getHost().getContext().getResources().getConfiguration()
                .getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    // Puts the label on the side given by labelPosition, taking the layout direction into account.
    public final void arrangeChildren(ViewGroup viewGroup) {
        ((LinearLayout) viewGroup).setGravity(Gravity.CENTER_VERTICAL | labelPosition.getGravityInt());
        // Only rows with exactly two children, a control and a label, are reordered. The
        // instanceof tests make a repeat call on a recycled row a no-op, because after the first
        // swap the control is no longer in the tested slot.
        if (viewGroup.getChildCount() == 2) {
            // For END in left-to-right layout with the control first, the children [control,
            // label] become [label, control].
            if (labelPosition == LabelPosition.END && !isRtl() && (viewGroup.getChildAt(0) instanceof CompoundButton)) {
                final CompoundButton compoundButton = (CompoundButton) viewGroup.getChildAt(0);
                viewGroup.removeView(compoundButton);
                final TextView textView = (TextView) viewGroup.getChildAt(0);
                viewGroup.removeView(textView);
                // Left and right padding are swapped so the label's spacing flips along with its
                // side.
                textView.setPadding(textView.getPaddingRight(), textView.getPaddingTop(), textView.getPaddingLeft(), textView.getPaddingBottom());
                viewGroup.addView(textView);
                viewGroup.addView(compoundButton);
                return;
            }
            // For START in right-to-left layout with the control second, the children become
            // [control, label], with the same padding swap.
            if (labelPosition == LabelPosition.START && isRtl() && (viewGroup.getChildAt(1) instanceof CompoundButton)) {
                final CompoundButton compoundButton2 = (CompoundButton) viewGroup.getChildAt(1);
                viewGroup.removeView(compoundButton2);
                final TextView textView2 = (TextView) viewGroup.getChildAt(0);
                viewGroup.removeView(textView2);
                textView2.setPadding(textView2.getPaddingRight(), textView2.getPaddingTop(), textView2.getPaddingLeft(), textView2.getPaddingBottom());
                viewGroup.addView(compoundButton2);
                viewGroup.addView(textView2);
            }
        }
    }

    @Override
    public int getCount() {
        // A null items array yields an empty list instead of failing.
        return owner.builder.items != null ? owner.builder.items.length : 0;
    }

    @Override
    public Object getItem(int i) {
        // Assumes items is non-null and i is within range, as getCount guarantees for adapter
        // calls.
        return owner.builder.items[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Recycled rows are reused. A new row is inflated with the parent for layout params but
        // not attached, which the adapter view does itself.
        if (view == null) {
            view = LayoutInflater.from(owner.getContext()).inflate(itemLayoutRes, viewGroup, false);
        }
        final TextView textView = (TextView) view.findViewById(ChoiceIds.title);
        // Any other mode leaves the control untouched.
        switch (owner.choiceMode) {
            case SINGLE: {
                final RadioButton radioButton = (RadioButton) view.findViewById(ChoiceIds.control);
                final boolean checked = owner.builder.selectedIndex == i;
                TintHelper.setRadioButtonTint(radioButton, owner.builder.widgetColor);
                radioButton.setChecked(checked);
                break;
            }
            case MULTI: {
                final CheckBox checkBox = (CheckBox) view.findViewById(ChoiceIds.control);
                final boolean contains = owner.selectedIndices.contains(i);
                TintHelper.setCheckBoxTint(checkBox, owner.builder.widgetColor);
                checkBox.setChecked(contains);
                break;
            }
        }
        textView.setText(owner.builder.items[i]);
        textView.setTextColor(owner.builder.textColor);
        owner.applyFont(textView, owner.builder.typeface);
        // The tag combines index and label, for example "2:Blue".
        view.setTag(i + ":" + owner.builder.items[i]);
        final ViewGroup viewGroup2 = (ViewGroup) view;
        arrangeChildren(viewGroup2);
        // With itemIds set, rows past its end get -1. For example, 3 ids and 5 items give rows 3
        // and 4 the id -1, clearing any id a recycled row carried.
        if (owner.builder.itemIds != null) {
            if (i < owner.builder.itemIds.length) {
                view.setId(owner.builder.itemIds[i]);
            } else {
                view.setId(-1);
            }
        }
        // The control's background is cleared after arranging, on whichever side it ended up.
        if (viewGroup2.getChildCount() == 2) {
            if (viewGroup2.getChildAt(0) instanceof CompoundButton) {
                viewGroup2.getChildAt(0).setBackground(null);
            } else if (viewGroup2.getChildAt(1) instanceof CompoundButton) {
                viewGroup2.getChildAt(1).setBackground(null);
            }
        }
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
