/*
 * Holds the three views of a banner row, looked up once by id when the holder is built so that
 * each bind can reuse them without searching the view tree. Clicks on the action button are passed
 * on to the row itself, so whatever click listener the row has runs for both.
 */
package app.banner;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jalmelia.coupon.R;

import kotlin.jvm.internal.Intrinsics;

public final class BannerViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView descriptionView;
    public final Button actionButton;

    public BannerViewHolder(final View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        // Each lookup must find a view: a layout missing one of these ids fails the null check
        // with an exception, and a view of the wrong type fails the cast.
        View titleTextView = itemView.findViewById(R.id.titleTextView);
        Intrinsics.checkNotNullExpressionValue(titleTextView, "findViewById(...)");
        this.titleView = (TextView) titleTextView;
        View descriptionTextView = itemView.findViewById(R.id.descriptionTextView);
        Intrinsics.checkNotNullExpressionValue(descriptionTextView, "findViewById(...)");
        this.descriptionView = (TextView) descriptionTextView;
        View actionButtonView = itemView.findViewById(R.id.actionButton);
        Intrinsics.checkNotNullExpressionValue(actionButtonView, "findViewById(...)");
        this.actionButton = (Button) actionButtonView;
        // A click on the button counts as a click on the whole item.
        this.actionButton.setOnClickListener(view -> forwardClick(itemView, view));
    }

    private static final void forwardClick(View itemView, View view) {
        itemView.callOnClick();
    }

    public final Button getActionButton() {
        return this.actionButton;
    }

    public final TextView getDescriptionView() {
        return this.descriptionView;
    }

    public final TextView getTitleView() {
        return this.titleView;
    }
}
