/*
 * Describes one Lottie animation for a banner as an immutable value and plays it on a
 * LottieAnimationView. Callers that omit arguments go through the mask constructor to get
 * defaults. applyTo then sets scale, repeat count and resource on the view before it starts
 * playback. equals and hashCode cover all four fields, so two descriptions built from the same
 * values compare equal.
 */
package app.banner2;

import com.airbnb.lottie.LottieAnimationView;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Represents animation placed on the banner
 *
 * @param animationResId resource id of lottie animation
 * @param placement lottie animation placement
 * @param repeatCount the number of time the animation should be repeated
 * @param scale applied to both X and Y axes when set
 */
public final class BannerAnimation {
    public final int animationResId;
    public final Placement placement;
    public final int repeatCount;
    public final Float scale;

    /**
     * Fills in defaults. Each set mask bit replaces one argument: 2 with Placement.LEFT, 4 with a
     * repeat count of -1, and 8 with a null scale. Bit 1 is never checked, so animationResId is
     * always used as passed. Example: mask 6 keeps the given scale but uses LEFT and -1. The
     * marker is ignored.
     */
    public BannerAnimation(int animationResId, Placement placement, int repeatCount, Float scale, int mask, DefaultConstructorMarker marker) {
        this(animationResId, (mask & 2) != 0 ? Placement.LEFT : placement, (mask & 4) != 0 ? -1 : repeatCount, (mask & 8) != 0 ? null : scale);
    }

    /**
     * A null placement makes checkNotNullParameter throw before any field is assigned; scale may
     * be null.
     */
    public BannerAnimation(int animationResId, @NotNull Placement placement, int repeatCount, Float scale) {
        Intrinsics.checkNotNullParameter(placement, "placement");
        this.animationResId = animationResId;
        this.placement = placement;
        this.repeatCount = repeatCount;
        this.scale = scale;
    }

    /**
     * Sets up the animation on the given view
     */
    public final void applyTo(@NotNull LottieAnimationView view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // A null scale leaves the view's existing scale as it is; otherwise the one value goes to
        // both axes.
        if (this.scale != null) {
            float scale = this.scale;
            view.setScaleX(scale);
            view.setScaleY(scale);
        }

        view.setRepeatCount(this.repeatCount);
        view.setAnimation(this.animationResId);
        view.playAnimation();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BannerAnimation)) {
            return false;
        }
        BannerAnimation other = (BannerAnimation) o;
        return this.animationResId == other.animationResId
                && this.placement == other.placement
                && this.repeatCount == other.repeatCount
                && Intrinsics.areEqual(this.scale, other.scale);
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31; a null scale adds 0.
        int result = ((this.animationResId * 31 + this.placement.hashCode()) * 31 + this.repeatCount) * 31;
        return result + (this.scale == null ? 0 : this.scale.hashCode());
    }

    @Override
    public String toString() {
        return "BannerAnimation(animationResId=" + animationResId + ", placement=" + placement + ", repeatCount=" + repeatCount + ", scale=" + scale + ")";
    }
}
