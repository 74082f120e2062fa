/*
 * Holds the title, image and action button of a store row, found once at construction. All three
 * are required, and a missing id throws at once. The title and image use the same view ids as the
 * title and image in DealViewHolder.
 */
package delegates;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class StoreViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final ImageView imageView;
    public final Button actionButton;

    public StoreViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        View title = itemView.findViewById(2131362132);
        Intrinsics.checkNotNullExpressionValue(title, "findViewById(...)");
        this.titleView = (TextView) title;
        View image = itemView.findViewById(2131362125);
        Intrinsics.checkNotNullExpressionValue(image, "findViewById(...)");
        this.imageView = (ImageView) image;
        View action = itemView.findViewById(2131363054);
        Intrinsics.checkNotNullExpressionValue(action, "findViewById(...)");
        // The cast expects a Button; a different widget type under this id would fail here with a
        // ClassCastException.
        this.actionButton = (Button) action;
    }

    public final ImageView getImageView() {
        return this.imageView;
    }

    public final Button getActionButton() {
        return this.actionButton;
    }

    public final TextView getTitleView() {
        return this.titleView;
    }
}
