/*
 * Wraps a RecyclerView item view, binds its ButterKnife fields when constructed and keeps that
 * view as rootView.
 */
package jalmelia.coupon.view.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public class BindableViewHolder extends RecyclerView.ViewHolder {

    public BindableViewHolder(View view) {
        super(view);

        ButterKnife.bind(this, view);
        rootView = view;
    }

    public final View rootView;
}
