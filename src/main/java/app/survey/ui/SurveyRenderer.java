/*
 * Binds a UserSurvey into a SurveyViewHolder. createViewHolder inflates the same layout id as the
 * promo renderer, and bindViewHolder casts its arguments and fills in the reward, length, name and
 * description. Reward and length are optional: a missing one gets empty text and setVisible false,
 * so a recycled holder shows nothing stale. Factory pairs UserSurvey with a renderer that holds
 * the given context.
 */
package app.survey.ui;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ViewDelegate;
import kotlin.Pair;
import app.ui.inflation.ViewExtensions;

import jalmelia.coupon.feature.content.survey.global.model.UserSurvey;

import ui.ViewKt;

public final class SurveyRenderer implements ViewDelegate {
    public static final Factory Factory = new Factory();
    public final Context context;

    public SurveyRenderer(Context context) {
        this.context = context;
    }

    @Override
    public void bindViewHolder(Object renderItem, RecyclerView.ViewHolder viewHolder) {
        bindSurvey((UserSurvey) renderItem, (SurveyViewHolder) viewHolder);
    }

    public void bindSurvey(UserSurvey data, SurveyViewHolder viewHolder) {
        Number reward = data.getReward();
        // The reward is formatted as a double, so a reward of 5 and one of 5.0 produce the same
        // text.
        String earnings = reward != null ? context.getString(2131951930, reward.doubleValue()) : null;
        viewHolder.getEarningsView().setText(earnings != null ? earnings : "");
        Number length = data.getLength();
        // intValue truncates, so a length of 7.9 is formatted as 7.
        String lengthText = length != null ? context.getString(2131951933, length.intValue()) : null;
        viewHolder.getLengthView().setText(lengthText != null ? lengthText : "");
        viewHolder.getNameView().setText(data.getName());
        viewHolder.getDescriptionView().setText(data.getDescription());
        ViewKt.setVisible(viewHolder.getEarningsView(), data.getReward() != null);
        ViewKt.setVisible(viewHolder.getLengthView(), data.getLength() != null);
    }

    @Override
    public SurveyViewHolder createViewHolder(ViewGroup parent) {
        return new SurveyViewHolder(ViewExtensions.inflate(parent, 2131558598));
    }

    public static final class Factory {
        public Factory() {}

        public final Pair create(Context context) {
            return new Pair(UserSurvey.class, new SurveyRenderer(context));
        }
    }
}
