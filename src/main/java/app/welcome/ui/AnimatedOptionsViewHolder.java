/*
 * Looks up, once per inflated row, the three clickable views and four Lottie animations of the
 * animated welcome-options row, and exposes them through getters. OptionsDelegate pairs animations
 * one and two with the footer view, and animations three and four with the header view.
 */
package app.welcome.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import jalmelia.coupon.R;

public final class AnimatedOptionsViewHolder extends RecyclerView.ViewHolder {
    public final LottieAnimationView animationFour;
    public final LottieAnimationView animationOne;
    public final LottieAnimationView animationThree;
    public final LottieAnimationView animationTwo;
    public final View dividerView;
    public final View footerView;
    public final View headerView;

    /**
     * findViewById runs once here instead of on every bind. A missing id leaves the field null,
     * and a view of another type under an animation id throws ClassCastException at the cast.
     */
    public AnimatedOptionsViewHolder(View itemView) {
        super(itemView);
        // Field names do not follow the ids. The header is R.id.guestOption, the footer is
        // R.id.notNowOption, the divider is R.id.dividerOne, and animation one is R.id.notNow.
        View header = itemView.findViewById(R.id.guestOption);
        this.headerView = header;
        View footer = itemView.findViewById(R.id.notNowOption);
        this.footerView = footer;
        View divider = itemView.findViewById(R.id.dividerOne);
        this.dividerView = divider;
        View firstAnimation = itemView.findViewById(R.id.notNow);
        this.animationOne = (LottieAnimationView) firstAnimation;
        View secondAnimation = itemView.findViewById(R.id.signupComplete);
        this.animationTwo = (LottieAnimationView) secondAnimation;
        View thirdAnimation = itemView.findViewById(R.id.guestMode);
        this.animationThree = (LottieAnimationView) thirdAnimation;
        View fourthAnimation = itemView.findViewById(R.id.notNowComplete);
        this.animationFour = (LottieAnimationView) fourthAnimation;
    }

    public final View getHeaderView() {
        return this.headerView;
    }

    public final View getFooterView() {
        return this.footerView;
    }

    public final View getDividerView() {
        return this.dividerView;
    }

    public final LottieAnimationView getAnimationOne() {
        return this.animationOne;
    }

    public final LottieAnimationView getAnimationTwo() {
        return this.animationTwo;
    }

    public final LottieAnimationView getAnimationThree() {
        return this.animationThree;
    }

    public final LottieAnimationView getAnimationFour() {
        return this.animationFour;
    }
}
