/*
 * Holds the views of one survey list row. They are looked up once by id in the constructor, so
 * binders reuse them without searching again. Four are cast to TextView to show text; the dismiss
 * and action views stay plain Views.
 */
package app.survey.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SurveyViewHolder extends RecyclerView.ViewHolder {
    public final TextView earningsView;
    public final TextView lengthView;
    public final TextView nameView;
    public final TextView descriptionView;
    public final View dismissView;
    public final View actionView;

    public SurveyViewHolder(View itemView) {
        super(itemView);
        // A view of another type at one of these ids fails here with ClassCastException, when the
        // holder is created rather than when it is bound.
        earningsView = (TextView) itemView.findViewById(2131362214);
        lengthView = (TextView) itemView.findViewById(2131363199);
        nameView = (TextView) itemView.findViewById(2131363200);
        descriptionView = (TextView) itemView.findViewById(2131363161);
        dismissView = itemView.findViewById(2131362187);
        actionView = itemView.findViewById(2131362349);
        // The action button forwards its click to the whole item.
        actionView.setOnClickListener(view -> itemView.performClick());
    }

    public final View getDismissView() {
        return dismissView;
    }

    public final TextView getEarningsView() {
        return earningsView;
    }

    public final TextView getDescriptionView() {
        return descriptionView;
    }

    public final TextView getLengthView() {
        return lengthView;
    }

    public final TextView getNameView() {
        return nameView;
    }
}
