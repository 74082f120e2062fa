/*
 * Finds the seven child views of a coupon row once, when the holder is built, and keeps them in
 * final fields behind getters. CouponAdapterDelegate can then wire the buttons in createViewHolder
 * and reset every view in bindCoupon without repeating lookups.
 */
package app.feed.coupon;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import org.jetbrains.annotations.NotNull;

import jalmelia.coupon.view.coupon.FixedSizeVideoView;

import kotlin.jvm.internal.Intrinsics;

public final class CouponViewHolder extends RecyclerView.ViewHolder {
    public final Button actionButton;
    /**
     * Lottie view that bindCoupon hides or fills from the banner's animation.
     */
    public final LottieAnimationView animationView;
    public final Button dismissButton;
    public final ImageView imageView;
    public final TextView subtitleView;
    public final TextView titleView;
    /**
     * Video view that bindCoupon starts, loops and stops; it stays with the holder across rebinds.
     */
    public final FixedSizeVideoView videoView;

    /**
     * Each lookup is checked and then cast. A layout missing one of these ids fails with
     * NullPointerException, and a wrong widget type fails with ClassCastException, both while the
     * holder is created rather than at bind.
     */
    public CouponViewHolder(@NotNull View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        // The title and subtitle ids match those LabelViewHolder uses for its title and price
        // views.
        View title = itemView.findViewById(2131363200);
        Intrinsics.checkNotNullExpressionValue(title, "findViewById(...)");
        this.titleView = (TextView) title;
        View subtitle = itemView.findViewById(2131363161);
        Intrinsics.checkNotNullExpressionValue(subtitle, "findViewById(...)");
        this.subtitleView = (TextView) subtitle;
        View image = itemView.findViewById(2131362396);
        Intrinsics.checkNotNullExpressionValue(image, "findViewById(...)");
        this.imageView = (ImageView) image;
        View dismiss = itemView.findViewById(2131362187);
        Intrinsics.checkNotNullExpressionValue(dismiss, "findViewById(...)");
        this.dismissButton = (Button) dismiss;
        View action = itemView.findViewById(2131361853);
        Intrinsics.checkNotNullExpressionValue(action, "findViewById(...)");
        this.actionButton = (Button) action;
        View animation = itemView.findViewById(2131361902);
        Intrinsics.checkNotNullExpressionValue(animation, "findViewById(...)");
        this.animationView = (LottieAnimationView) animation;
        View video = itemView.findViewById(2131363254);
        Intrinsics.checkNotNullExpressionValue(video, "findViewById(...)");
        this.videoView = (FixedSizeVideoView) video;
    }

    @NotNull
    public final Button getActionButton() {
        return this.actionButton;
    }

    @NotNull
    public final LottieAnimationView getAnimationView() {
        return this.animationView;
    }

    @NotNull
    public final Button getDismissButton() {
        return this.dismissButton;
    }

    @NotNull
    public final ImageView getImageView() {
        return this.imageView;
    }

    @NotNull
    public final TextView getSubtitleView() {
        return this.subtitleView;
    }

    @NotNull
    public final TextView getTitleView() {
        return this.titleView;
    }

    @NotNull
    public final FixedSizeVideoView getVideoView() {
        return this.videoView;
    }
}
