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

/**
 * Caches the child views of one coupon banner row, so binding never searches the view tree again.
 * Each lookup is cast to its field's type, so the inflated layout must hold views of these types
 * under these ids, or construction throws ClassCastException.
 */
public final class CouponViewHolder extends RecyclerView.ViewHolder {
    public final Button actionButton;
    public final LottieAnimationView animationView;
    public final Button dismissButton;
    public final ImageView imageView;
    public final TextView subtitleView;
    public final TextView titleView;
    public final FixedSizeVideoView videoView;

    public CouponViewHolder(@NotNull View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        // The title and subtitle ids are the same ones LabelViewHolder reads for its title and
        // price views.
        View viewFindViewById = itemView.findViewById(2131363200);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
        this.titleView = (TextView) viewFindViewById;
        View viewFindViewById2 = itemView.findViewById(2131363161);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(...)");
        this.subtitleView = (TextView) viewFindViewById2;
        View viewFindViewById3 = itemView.findViewById(2131362396);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "findViewById(...)");
        this.imageView = (ImageView) viewFindViewById3;
        View viewFindViewById4 = itemView.findViewById(2131362187);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById4, "findViewById(...)");
        this.dismissButton = (Button) viewFindViewById4;
        View viewFindViewById5 = itemView.findViewById(2131361853);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById5, "findViewById(...)");
        this.actionButton = (Button) viewFindViewById5;
        View viewFindViewById6 = itemView.findViewById(2131361902);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById6, "findViewById(...)");
        this.animationView = (LottieAnimationView) viewFindViewById6;
        View viewFindViewById7 = itemView.findViewById(2131363254);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById7, "findViewById(...)");
        // This is a FixedSizeVideoView because CouponAdapterDelegate calls setVideoSize on it.
        this.videoView = (FixedSizeVideoView) viewFindViewById7;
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
