/*
 * Holds the text and action views of a survey promo row. They are looked up once at construction,
 * so binding does not search the view tree again.
 */
package promo;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jalmelia.coupon.R;

import kotlin.jvm.internal.Intrinsics;

public final class SurveyPromoViewHolder extends RecyclerView.ViewHolder {
    public final TextView textView;
    public final View actionView;

    public SurveyPromoViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        View promoTextView = itemView.findViewById(R.id.survey_promo_text);
        // Throws at construction when the inflated layout lacks the survey_promo_text id; the same
        // check applies to survey_promo_action below.
        Intrinsics.checkNotNullExpressionValue(promoTextView, "findViewById(...)");
        this.textView = (TextView) promoTextView;
        View promoActionView = itemView.findViewById(R.id.survey_promo_action);
        Intrinsics.checkNotNullExpressionValue(promoActionView, "findViewById(...)");
        this.actionView = promoActionView;
    }

    public final View getActionView() {
        return this.actionView;
    }

    public final TextView getTextView() {
        return this.textView;
    }
}
