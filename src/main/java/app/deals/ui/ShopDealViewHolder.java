/*
 * Holds the views of one deal row and wires its adult-content buttons. The constructor looks up
 * the required views by id and fails at once if any is missing, while the hide and allow buttons
 * are optional. Each click first runs the callback from ShopDealDelegate to store the preference,
 * then switches this row's overlay, reveal button and hide button directly, in step with what
 * bindViewHolder sets.
 */
package app.deals.ui;

import ui.ViewKt;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ShopDealViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView descriptionView;
    public final ImageView imageView;
    public final TextView priceView;
    public final View adultContentOverlay;
    public final View revealButton;
    public final View hideButton;

    public ShopDealViewHolder(View itemView, final Function0 onAdultContentAllowClick, final Function0 onAdultContentHideClick) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        Intrinsics.checkNotNullParameter(onAdultContentAllowClick, "onAdultContentAllowClick");
        Intrinsics.checkNotNullParameter(onAdultContentHideClick, "onAdultContentHideClick");
        // checkNotNullExpressionValue throws when an id is absent from the inflated layout, so a
        // layout lacking any of these six views fails at construction.
        View title = itemView.findViewById(2131363200);
        Intrinsics.checkNotNullExpressionValue(title, "findViewById(...)");
        this.titleView = (TextView) title;
        View description = itemView.findViewById(2131362165);
        Intrinsics.checkNotNullExpressionValue(description, "findViewById(...)");
        this.descriptionView = (TextView) description;
        View image = itemView.findViewById(2131362407);
        Intrinsics.checkNotNullExpressionValue(image, "findViewById(...)");
        this.imageView = (ImageView) image;
        View price = itemView.findViewById(2131362869);
        Intrinsics.checkNotNullExpressionValue(price, "findViewById(...)");
        this.priceView = (TextView) price;
        View overlay = itemView.findViewById(2131362084);
        Intrinsics.checkNotNullExpressionValue(overlay, "findViewById(...)");
        this.adultContentOverlay = overlay;
        View reveal = itemView.findViewById(2131361889);
        Intrinsics.checkNotNullExpressionValue(reveal, "findViewById(...)");
        this.revealButton = reveal;
        // The hide button is looked up without a check and may be null; every use of it below
        // tests for null first.
        this.hideButton = itemView.findViewById(2131361887);
        // The allow button is used only to attach its listener and is not kept. If it is absent,
        // no allow listener is set.
        View allowButton = itemView.findViewById(2131361886);
        if (allowButton != null) {
            allowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ShopDealViewHolder.handleAllowClick(onAdultContentAllowClick, ShopDealViewHolder.this, view);
                }
            });
        }
        View view = this.hideButton;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    ShopDealViewHolder.handleHideClick(onAdultContentHideClick, ShopDealViewHolder.this, clicked);
                }
            });
        }
    }

    /**
     * Stores the preference as allowed, then shows the overlay, hides the reveal button and shows
     * the hide button, matching what bindViewHolder sets for an adult item once it is allowed.
     */
    public static final void handleAllowClick(Function0 onClick, ShopDealViewHolder holder, View view) {
        onClick.invoke();
        ViewKt.show(holder.adultContentOverlay);
        ViewKt.setGone(holder.revealButton);
        View hide = holder.hideButton;
        if (hide != null) {
            ViewKt.show(hide);
        }
    }

    /**
     * The reverse of handleAllowClick. After storing the preference as not allowed, it makes the
     * overlay invisible, shows the reveal button and hides the hide button, as bindViewHolder sets
     * for an adult item that is not allowed.
     */
    public static final void handleHideClick(Function0 onClick, ShopDealViewHolder holder, View view) {
        onClick.invoke();
        ViewKt.setInvisible(holder.adultContentOverlay);
        ViewKt.show(holder.revealButton);
        View hide = holder.hideButton;
        if (hide != null) {
            ViewKt.setGone(hide);
        }
    }

    public final View getRevealButton() {
        return this.revealButton;
    }

    public final View getAdultContentOverlay() {
        return this.adultContentOverlay;
    }

    public final TextView getDescriptionView() {
        return this.descriptionView;
    }

    public final View getHideButton() {
        return this.hideButton;
    }

    public final ImageView getImageView() {
        return this.imageView;
    }

    public final TextView getPriceView() {
        return this.priceView;
    }

    public final TextView getTitleView() {
        return this.titleView;
    }
}
