/*
 * RecyclerView delegate for survey promo banners. FACTORY.createDelegate pairs the
 * SurveyPromoBanner class with a new delegate, so the adapter can pick this delegate by item type.
 * createViewHolder inflates the promo layout into a SurveyPromoViewHolder. bindItem shows the
 * banner text followed by a "learn more" line and wires the action view to pass the banner's click
 * behaviour to the optional onClick callback.
 */
package promo;

import app.ui.adapter.ViewDelegate;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.inflation.ViewExtensions;

import kotlin.Pair;

import jalmelia.coupon.R;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SurveyPromoAdapterDelegate implements ViewDelegate {
    public static final SurveyPromoDelegateFactory FACTORY = new SurveyPromoDelegateFactory(null);
    public final Function1 onClick;
    
    public SurveyPromoAdapterDelegate(Function1 onClick) {
        this.onClick = onClick;
    }

    /**
     * When no callback was supplied, a click does nothing.
     */
    public static final void onItemClicked(SurveyPromoAdapterDelegate delegate, SurveyPromoBanner data, View view) {
        Function1 onClick = delegate.onClick;
        if (onClick != null) {
            onClick.invoke(data.getClickBehaviour());
        }
    }

    @Override
    public void bindViewHolder(Object data, RecyclerView.ViewHolder viewHolder) {
        // The adapter must pass a SurveyPromoBanner and a SurveyPromoViewHolder; anything else
        // throws ClassCastException.
        bindItem((SurveyPromoBanner) data, (SurveyPromoViewHolder) viewHolder);
    }

    public void bindItem(SurveyPromoBanner data, SurveyPromoViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        TextView textView = viewHolder.getTextView();
        StringBuilder sb = new StringBuilder();
        sb.append(data.getText());
        // A blank line separates the banner text from the localized "learn more" label.
        sb.append("\n\n");
        View itemView = viewHolder.itemView;
        sb.append(itemView.getContext().getString(R.string.learn_more));
        textView.setText(sb.toString());
        SurveyPromoAdapterDelegate delegate = this;
        viewHolder.getActionView().setOnClickListener(view -> onItemClicked(delegate, data, view));
    }

    @Override
    public SurveyPromoViewHolder createViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View inflate = ViewExtensions.inflate(parent, R.layout.item_survey_promo);
        return new SurveyPromoViewHolder(inflate);
    }
    
    public static final class SurveyPromoDelegateFactory {
        public SurveyPromoDelegateFactory() {
        }

        public final Pair createDelegate(Function1 onClick) {
            return new Pair(SurveyPromoBanner.class, new SurveyPromoAdapterDelegate(onClick));
        }

        /**
         * Only delegates to the no-argument constructor; the marker argument is ignored, which is
         * why FACTORY can pass null.
         */
        public SurveyPromoDelegateFactory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
