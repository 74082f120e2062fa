/*
 * Small view helpers: finding a view inside a RecyclerView holder, getting an inflater for a
 * view's context, inflating a layout for a parent, and running code once after the next global
 * layout pass.
 */
package app.ui.inflation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public abstract class ViewExtensions {

    public static final View findViewByIdInHolder(RecyclerView.ViewHolder holder, int id) {
        Intrinsics.checkNotNullParameter(holder, "<this>");
        View viewByIdInHolder = holder.itemView.findViewById(id);
        // A missing id makes findViewById return null, which this check turns into a
        // NullPointerException instead of handing back null.
        Intrinsics.checkNotNullExpressionValue(viewByIdInHolder, "findViewById(...)");
        return viewByIdInHolder;
    }

    public static final LayoutInflater layoutInflater(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        LayoutInflater from = LayoutInflater.from(view.getContext());
        Intrinsics.checkNotNullExpressionValue(from, "from(...)");
        return from;
    }

    public static final View inflate(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "<this>");
        // Passing the parent with attachToRoot false applies the parent's layout params to the
        // inflated root without adding it; the caller attaches it.
        View inflate = layoutInflater(viewGroup).inflate(i, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return inflate;
    }

    public static final void doOnGlobalLayout(final View view, final Function0 task) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(task, "task");
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener before running the task makes it fire only once, even if
                // the task triggers another layout pass.
                removeGlobalLayoutListener(view, this);
                task.invoke();
            }
        });
    }

    public static final void removeGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(onGlobalLayoutListener, "listener");
        view.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
    }
}
