/*
 * Base adapter that adds swipe-action hooks. Swiping left is allowed only on positions inside the
 * item range, and undo follows the flag it is given. setStrikeThrough toggles struck-out text and
 * sets a matching color.
 */
package app.ui.adapter;

import android.graphics.Paint;
import android.os.Handler;
import android.util.LongSparseArray;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import jalmelia.coupon.view.recyclerview.ItemSwipeCallback;

public abstract class SwipeableAdapter extends RecyclerView.Adapter implements ItemSwipeCallback.ActionCallback {
    /**
     * new Handler() binds to the Looper of the constructing thread, so subclasses must be built on
     * a thread that has one.
     */
    public final Handler handler = new Handler();
    public final LongSparseArray pendingRemovals = new LongSparseArray();

    @Override
    public boolean isUndoOn(boolean isUserActive) {
        return isUserActive;
    }

    @Override
    public boolean isSwipeToLeftEnabled(int position) {
        return !isInvalidPosition(position);
    }

    public boolean isInvalidPosition(int position) {
        return position < 0 || position >= getItemCount();
    }

    public void setStrikeThrough(TextView textView, int i, int i2, boolean z) {
        // z true picks color i and clears the strike flag; z false picks i2 and sets the flag.
        int color = ContextCompat.getColor(textView.getContext(), !z ? i2 : i);
        if (z) {
            textView.setPaintFlags(textView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        textView.setTextColor(color);
    }
}
