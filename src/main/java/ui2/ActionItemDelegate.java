/*
 * Renders SurveyCardItem rows in a RecyclerView. Companion.createDelegate pairs the item class
 * with a delegate instance so an adapter can choose it by item type. createViewHolder inflates the
 * row into a TitleButtonViewHolder, and bindViewHolder fills its title and button text from the
 * item.
 */
package ui2;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ViewDelegate;
import app.ui.inflation.ViewExtensions;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Pair;

public final class ActionItemDelegate implements ViewDelegate {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Each call creates a new delegate paired with SurveyCardItem.class.
         */
        public final Pair createDelegate() {
            return new Pair(SurveyCardItem.class, new ActionItemDelegate());
        }
    }

    public void bindData(SurveyCardItem data, TitleButtonViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        viewHolder.getTitleView().setText(data.getTitle());
        viewHolder.getActionButton().setText(data.getButtonText());
    }

    @Override
    public TitleButtonViewHolder createViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return new TitleButtonViewHolder(ViewExtensions.inflate(parent, 2131558726));
    }

    @Override
    public void bindViewHolder(Object obj, RecyclerView.ViewHolder viewHolder) {
        // The cast throws ClassCastException if the adapter passes any other item or holder type.
        bindData((SurveyCardItem) obj, (TitleButtonViewHolder) viewHolder);
    }
}
