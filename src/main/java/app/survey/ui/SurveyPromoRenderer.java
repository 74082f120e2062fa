/*
 * Binds a UserSurveyPromoModel into a SurveyViewHolder. createViewHolder inflates the survey item
 * layout and hides its length view. bindViewHolder casts the item and the holder, then fills in
 * the earnings, title, text and dismiss button. A dismiss click passes the bound model to the
 * listener given at construction, and Factory pairs the model class with a new renderer.
 */
package app.survey.ui;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ViewDelegate;
import kotlin.Pair;
import app.ui.inflation.ViewExtensions;

import kotlin.jvm.functions.Function1;

import jalmelia.coupon.feature.content.survey.global.model.UserSurveyPromoModel;

import ui.ViewKt;

public final class SurveyPromoRenderer implements ViewDelegate {
    public static final Factory Factory = new Factory();
    public final Function1 onDismissListener;

    public SurveyPromoRenderer(Function1 onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void bindPromo(UserSurveyPromoModel data, SurveyViewHolder viewHolder) {
        // With no total earnings a fixed string resource is shown; otherwise the earnings value is
        // formatted into another string resource.
        viewHolder.getEarningsView().setText(data.getTotalEarnings() == null
                ? viewHolder.itemView.getContext().getText(2131951932)
                : viewHolder.itemView.getContext().getString(2131951930, data.getTotalEarnings()));
        viewHolder.getNameView().setText(data.getTitle());
        viewHolder.getDescriptionView().setText(data.getText());
        ViewKt.setVisible(viewHolder.getDismissView(), data.getDismissible());
        // Set again on every bind, so a recycled holder reports its current model and not an
        // earlier one.
        viewHolder.getDismissView().setOnClickListener(view -> onDismissListener.invoke(data));
    }

    @Override
    public void bindViewHolder(Object renderItem, RecyclerView.ViewHolder viewHolder) {
        bindPromo((UserSurveyPromoModel) renderItem, (SurveyViewHolder) viewHolder);
    }

    @Override
    public SurveyViewHolder createViewHolder(ViewGroup parent) {
        SurveyViewHolder viewHolder = new SurveyViewHolder(ViewExtensions.inflate(parent, 2131558598));
        // The promo card has no survey length.
        ViewKt.setGone(viewHolder.getLengthView());
        return viewHolder;
    }

    public static final class Factory {
        public Factory() {}

        public final Pair create(Function1 onDismissListener) {
            return new Pair(UserSurveyPromoModel.class, new SurveyPromoRenderer(onDismissListener));
        }
    }
}
