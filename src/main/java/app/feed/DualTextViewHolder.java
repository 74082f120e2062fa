/*
 * Holds the two text views of the dual-text row, looked up once at creation, so DualTextDelegate
 * can set both strings on each bind without searching the view tree.
 */
package app.feed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import jalmelia.coupon.R;

public final class DualTextViewHolder extends RecyclerView.ViewHolder {

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    public DualTextViewHolder(View itemView) {
        super(itemView);

        firstText = itemView.findViewById(R.id.first_text);
        secondText = itemView.findViewById(R.id.second_text);
    }

    @NonNull
    public final TextView getSecondText() {
        return secondText;
    }

    @NonNull
    public final TextView getFirstText() {
        return firstText;
    }
}
