/*
 * Shows NumberedItem entries as rows whose leading number comes from the holder's adapter
 * position, not from the item. The Factory pairs the item class with a new delegate for
 * registration. createViewHolder inflates view_numbered_item, and bindViewHolder casts and passes
 * to bindNumberedItem.
 */
package app.list.numbered;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ViewDelegate;

import app.ui.inflation.ViewExtensions;

import app.util.Assertions;

import jalmelia.coupon.R;

import model.NumberedItem;

import kotlin.Pair;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NumberedItemDelegate implements ViewDelegate {
    public static final Factory FACTORY = new Factory(null);

    public static final class Factory {
        public Factory() {}

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @SuppressWarnings("unchecked")
        public final Pair<Class<? extends Object>, ViewDelegate<?, ?>> createDelegate() {
            return new Pair(NumberedItem.class, new NumberedItemDelegate());
        }
    }

    @Override
    public NumberedViewHolder createViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return new NumberedViewHolder(ViewExtensions.inflate(parent, R.layout.view_numbered_item));
    }

    public void bindNumberedItem(NumberedItem data, NumberedViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        // The number is the 1-based absolute position, so position 0 shows "1" and
        // RecyclerView.NO_POSITION (-1) would show "0". It is fixed at bind time, so a row that
        // moves without rebinding keeps its old number.
        viewHolder.getNumberText().setText(String.valueOf(viewHolder.getAbsoluteAdapterPosition() + 1));
        viewHolder.getDetailText().setText(data.getDetail());
        viewHolder.titleText.setText(data.getTitle());
    }

    @Override
    public void bindViewHolder(Object item, RecyclerView.ViewHolder holder) {
        Assertions.check(item);
        bindNumberedItem((NumberedItem) item, (NumberedViewHolder) holder);
    }
}
