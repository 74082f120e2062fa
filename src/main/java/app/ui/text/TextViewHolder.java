/*
 * Looks up the TextView with a fixed view id once, at construction, so binding does not search the
 * view tree each time.
 */
package app.ui.text;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TextViewHolder extends RecyclerView.ViewHolder {
    public final TextView textView;

    public final TextView getTextView() {
        return this.textView;
    }

    public TextViewHolder(View itemView) {
        super(itemView);
        // If the item view has no child with this id, findViewById returns null and getTextView
        // then returns null.
        View view = itemView.findViewById(2131363161);
        this.textView = (TextView) view;
    }
}
