/*
 * Handles swipes on RecyclerView rows and turns dragging off. Before a swipe, ItemTouchHelper
 * calls getSwipeDirs, which asks an ActionCallback which directions each row allows. While the row
 * moves, onChildDraw paints a colored background and an icon into the uncovered strip. When the
 * swipe finishes, onSwiped reports it as either an action or a pending action. A row the callback
 * reports as pending cannot be swiped at all.
 */
package jalmelia.coupon.view.recyclerview;

import app.data.CouponUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

public class ItemSwipeCallback extends ItemTouchHelper.SimpleCallback {

    private final Drawable negativeActionBackgroundDrawable;
    private final Drawable negativeActionIconDrawable;
    private final Drawable positiveActionBackgroundDrawable;
    private final Drawable positiveActionIconDrawable;
    private final ActionCallback actionCallback;

    /**
     * Enables both directions. Pass zero for either right-swipe resource to leave that background
     * or icon undrawn.
     */
    public ItemSwipeCallback(@ColorRes int negativeActionBackgroundColor, @DrawableRes int negativeActionIconResId,
                             @ColorRes int positiveActionBackgroundColor, @DrawableRes int positiveActionIconResId,
                             ActionCallback actionCallback, Context context) {

        this(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, negativeActionBackgroundColor, negativeActionIconResId,
                positiveActionBackgroundColor, positiveActionIconResId, actionCallback, context);
    }

    private ItemSwipeCallback(int enabledDirection, @ColorRes int negativeActionBackgroundColor, @DrawableRes int negativeActionIconResId,
                              @ColorRes int positiveActionBackgroundColor, @DrawableRes int positiveActionIconResId,
                              ActionCallback actionCallback, Context context) {
        // Zero drag directions disables reordering. enabledDirection becomes the default swipe
        // directions, which getSwipeDirs then narrows per row.
        super(0, enabledDirection);

        this.actionCallback = actionCallback;

        negativeActionBackgroundDrawable = new ColorDrawable(ContextCompat.getColor(context, negativeActionBackgroundColor));
        negativeActionIconDrawable = ContextCompat.getDrawable(context, negativeActionIconResId);
        // Paints the left-swipe icon white over its own opaque pixels. The right-swipe icon keeps
        // its original colors.
        negativeActionIconDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        // An id of zero or less means there is no right-swipe background. In that case onChildDraw
        // draws nothing for rightward motion, even if an icon was given.
        if (positiveActionBackgroundColor > 0) {
            positiveActionBackgroundDrawable = new ColorDrawable(ContextCompat.getColor(context, positiveActionBackgroundColor));
        } else {
            positiveActionBackgroundDrawable = null;
        }

        if (positiveActionIconResId > 0) {
            positiveActionIconDrawable = ContextCompat.getDrawable(context, positiveActionIconResId);
        } else {
            positiveActionIconDrawable = null;
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Drag is disabled, so rows are never moved.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        if (actionCallback.isPendingAction(position)) {
            // item is in undo state, disable swiping.
            return 0;
        }
        // Starts from the constructor's directions and clears each bit the callback rejects. For
        // example, LEFT|RIGHT with right disabled leaves only LEFT.
        int dragFlags = super.getSwipeDirs(recyclerView, viewHolder);
        if (!actionCallback.isSwipeToLeftEnabled(position)) {
            dragFlags &= ~ItemTouchHelper.LEFT;
        }
        if (!actionCallback.isSwipeToRightEnabled(position)) {
            dragFlags &= ~ItemTouchHelper.RIGHT;
        }

        return dragFlags;
    }


    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Returning here also skips super.onChildDraw, so a row with no adapter position is not
        // translated in this frame.
        if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }

        View itemView = viewHolder.itemView;
        // A negative dX is a leftward swipe. The background runs from the right edge back by the
        // swipe distance: right 1080 and dX -300 give a strip from 780 to 1080.
        if (dX < 0) {
            negativeActionBackgroundDrawable.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
            negativeActionBackgroundDrawable.draw(c);

            // Centers the icon vertically and places it 15dp in from the right edge. For example,
            // a row 200 tall with a 48-tall icon puts the icon's top 76 below the row's top.
            int totalHeightPadding = itemView.getBottom() - itemView.getTop();
            int iconIntrinsicWidth = negativeActionIconDrawable.getIntrinsicWidth();
            int iconIntrinsicHeight = negativeActionIconDrawable.getIntrinsicHeight();
            int sidePadding = CouponUtils.dpToPx(itemView.getContext(), 15);
            int left = itemView.getRight() - sidePadding - iconIntrinsicWidth;
            int right = itemView.getRight() - sidePadding;
            int top = itemView.getTop() + (totalHeightPadding - iconIntrinsicHeight) / 2;
            int bottom = top + iconIntrinsicHeight;
            negativeActionIconDrawable.setBounds(left, top, right, bottom);
            negativeActionIconDrawable.draw(c);
        } else if (dX > 0 && positiveActionBackgroundDrawable != null) {
            // Unlike the left case, this strip starts at x 0, not at the row's left edge, and ends
            // at dX.
            positiveActionBackgroundDrawable.setBounds(0, itemView.getTop(), (int) dX, itemView.getBottom());
            positiveActionBackgroundDrawable.draw(c);

            if (positiveActionIconDrawable != null) {
                int totalHeightPadding = itemView.getBottom() - itemView.getTop();
                int iconIntrinsicWidth = positiveActionIconDrawable.getIntrinsicWidth();
                int iconIntrinsicHeight = positiveActionIconDrawable.getIntrinsicHeight();
                int sidePadding = CouponUtils.dpToPx(itemView.getContext(), 15);
                // Mirrors the left-swipe layout, with the icon placed 15dp in from the row's left
                // edge.
                int left = itemView.getLeft() + sidePadding;
                int right = itemView.getLeft() + sidePadding + iconIntrinsicWidth;
                int top = itemView.getTop() + (totalHeightPadding - iconIntrinsicHeight) / 2;
                int bottom = top + iconIntrinsicHeight;
                positiveActionIconDrawable.setBounds(left, top, right, bottom);
                positiveActionIconDrawable.draw(c);
            }
        }

        // The default handling then moves the row by dX and dY over the painted strip.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        // Undo is decided by direction, with true meaning a left swipe. When undo is on, the
        // position goes to pendingAction instead of action.
        if (actionCallback.isUndoOn(direction == ItemTouchHelper.LEFT)) {
            actionCallback.pendingAction(position);
        } else {
            actionCallback.action(position);
        }
    }

    /**
     * Implemented by the list owner. It decides per adapter position whether a swipe is allowed
     * and whether undo applies, and it performs the swiped action.
     */
    public interface ActionCallback {

        boolean isSwipeToRightEnabled(int position);

        boolean isSwipeToLeftEnabled(int position);

        boolean isUndoOn(boolean isSwipeToLeft);

        void action(int position);

        void pendingAction(int position);

        /**
         * While this is true for a row, getSwipeDirs returns zero, so the row cannot be swiped.
         */
        boolean isPendingAction(int position);
    }
}
