/*
 * Looks up the price text, the price container and the message text once, when the row is created,
 * and keeps them in final fields. Binding can then toggle and fill them without another
 * findViewById each time a recycled row is reused.
 */
package banner;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class GasPriceViewHolder extends RecyclerView.ViewHolder {
    public final TextView priceText;
    public final View priceContainer;
    public final TextView messageText;

    public GasPriceViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        // Each lookup is checked for null, so a layout missing any of the three ids fails here at
        // construction rather than later during binding. The first and third views must also be
        // TextViews, or the cast throws.
        View price = itemView.findViewById(2131362336);
        Intrinsics.checkNotNullExpressionValue(price, "findViewById(...)");
        this.priceText = (TextView) price;
        View container = itemView.findViewById(2131362341);
        Intrinsics.checkNotNullExpressionValue(container, "findViewById(...)");
        this.priceContainer = container;
        View message = itemView.findViewById(2131362338);
        Intrinsics.checkNotNullExpressionValue(message, "findViewById(...)");
        this.messageText = (TextView) message;
    }

    public final TextView getMessageText() {
        return this.messageText;
    }

    public final View getPriceContainer() {
        return this.priceContainer;
    }

    public final TextView getPriceText() {
        return this.priceText;
    }
}
