/*
 * Renders the "more surveys" feed row. createViewHolder inflates the survey layout into an
 * ActionViewHolder, and bindData starts its animation, sets the button label from a feature
 * parameter and wires the button to the callback given at construction. The companion pairs the
 * FeedItem class with a new delegate for registration by type.
 */
package app.feed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.ui.adapter.ViewDelegate;
import kotlin.Pair;
import app.featureflag.FeatureParamsKt;
import cytatro.CytaTroSurveys;
import app.ui.inflation.ViewExtensions;

import kotlin.jvm.functions.Function0;

import jalmelia.coupon.R;

public final class MoreSurveysDelegate implements ViewDelegate<FeedItem, ActionViewHolder> {

    public static final Companion Companion;

    public final Function0 onMoreClick;

    public MoreSurveysDelegate(@NonNull Function0 onMoreSurveysClick) {
        onMoreClick = onMoreSurveysClick;
    }

    /**
     * Static bridge used by the click lambda; it runs the callback with no arguments and ignores
     * the clicked view.
     */
    public static final void handleClick(MoreSurveysDelegate this_, View view) {
        this_.onMoreClick.invoke();
    }

    @Override
    public void bindData(@NonNull FeedItem data, @NonNull ActionViewHolder viewHolder) {
        // The animation restarts on every bind, including when a recycled holder is bound again.
        viewHolder.getAnimationView().playAnimation();

        viewHolder.getButton().setText(FeatureParamsKt.getStringResValue(CytaTroSurveys.MoreButtonTextSetting.INSTANCE, viewHolder.itemView.getContext()));
        // The listener is replaced on each bind, so a recycled holder always calls this delegate's
        // callback.
        viewHolder.getButton().setOnClickListener(v -> MoreSurveysDelegate.handleClick(this, v));
    }

    @Override
    public ActionViewHolder createViewHolder(ViewGroup parent) {
        View view = ViewExtensions.inflate(parent, R.layout.list_item_cytatro);
        return new ActionViewHolder(view);
    }

    public static final class Companion {

        public Companion() {}

        @NonNull
        public final Pair createDelegate(@NonNull Function0 onMoreClick) {
            return new Pair(FeedItem.class, new MoreSurveysDelegate(onMoreClick));
        }
    }

    static {
        Companion companion = new Companion();
        Companion = companion;
    }
}
