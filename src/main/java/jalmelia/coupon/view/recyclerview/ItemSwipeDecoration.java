package jalmelia.coupon.view.recyclerview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ItemSwipeDecoration extends RecyclerView.ItemDecoration {

    private final Drawable itemDrawable;

    public ItemSwipeDecoration(@ColorRes int swipeBackgroundColor, Context context) {

        itemDrawable = new ColorDrawable(ContextCompat.getColor(context, swipeBackgroundColor));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State parentState) {

        RecyclerView.ItemAnimator itemAnimator = parent.getItemAnimator();
        // Nothing is drawn when no animation is running. If no child is translated, top and bottom
        // stay 0 and the rectangle is empty.
        if (itemAnimator != null && itemAnimator.isRunning()) {
            int left = 0;

            int right = parent.getWidth();

            int childCount = parent.getLayoutManager().getChildCount();
            View lastViewComingDown = null;
            View firstViewComingUp = null;

            // this is to capture all animating Views from recyclerview (since itemAnimator would animate the item to be removed
            // separately from those items that would be filling the gap left by the removed item.)
            // so need to check each item on RecyclerView if they are ANIMATING.
            // if there are ANIMATING items, capture the following:
            //                  - the ANIMATING item that has the smallest top position, and
            //                  - the ANIMATING item that has the largest bottom position
            // because the swipe decoration background would start from the bottom of the smallest and ends at the top
            // of the largest.
            for (int i = 0; i < childCount; i++) {
                View child = parent.getLayoutManager().getChildAt(i);
                // A child still above its final spot has negative translation. The last such child
                // in child order is kept, and for positive translation the first one is kept.
                if (child.getTranslationY() < 0) {
                    // view is coming down
                    lastViewComingDown = child;
                } else if (child.getTranslationY() > 0) {
                    // view is coming up
                    if (firstViewComingUp == null) {
                        firstViewComingUp = child;
                    }
                }
            }

            int top = 0;
            int bottom = 0;
            if (lastViewComingDown != null && firstViewComingUp != null) {
                // views are coming down AND going up to fill the void
                top = lastViewComingDown.getBottom() + (int) lastViewComingDown.getTranslationY();
                // The gap spans from the drawn bottom of the view above to the drawn top of the
                // view below. For example, bottom 400 with translation -100 gives a top of 300.
                bottom = firstViewComingUp.getTop() + (int) firstViewComingUp.getTranslationY();
            } else if (lastViewComingDown != null) {
                // views are going down to fill the void
                top = lastViewComingDown.getBottom() + (int) lastViewComingDown.getTranslationY();
                bottom = lastViewComingDown.getBottom();
            } else if (firstViewComingUp != null) {
                // views are coming up to fill the void
                top = firstViewComingUp.getTop();
                bottom = firstViewComingUp.getTop() + (int) firstViewComingUp.getTranslationY();
            }

            itemDrawable.setBounds(left, top, right, bottom);
            itemDrawable.draw(c);

        }

        // Runs after the fill so anything super draws lands on top of it.
        super.onDraw(c, parent, parentState);
    }
}
