/*
 * Binds PermissionState.Permissions items to the animated welcome-options row. Factory.create
 * pairs the Permissions class with a new delegate for a class-to-delegate map. createViewHolder
 * inflates the row, and bindItem wires three click targets to WelcomeDestination values. bindItem
 * then runs the location and contacts animations according to the item's flags. Every click goes
 * through the single onClickListener given at construction.
 */
package app.welcome.ui;

import app.ui.adapter.ViewDelegate;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import app.ui.inflation.ViewExtensions;

import kotlin.Pair;

import jalmelia.coupon.R;
import jalmelia.coupon.feature.flow.welcome.PermissionState;
import jalmelia.coupon.feature.flow.welcome.WelcomeDestination;

import ui.ViewKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class OptionsDelegate implements ViewDelegate {
    public static final Factory Companion = new Factory((DefaultConstructorMarker) null);

    /** This delegate's entry for a ControllerAdapter's map, as Companion.create gives it (Kotlin callers). */
    @SuppressWarnings("unchecked")
    public static Pair<Class<? extends Object>, ViewDelegate<?, ?>> entry(Function1<? super WelcomeDestination, kotlin.Unit> onClickListener) {
        return Companion.create(onClickListener);
    }
    /**
     * Receives a WelcomeDestination on each click; the value returned by invoke is ignored.
     */
    public final Function1 onClickListener;

    @Override
    public void bindViewHolder(Object item, RecyclerView.ViewHolder holder) {
        // Casts without checks, so an item or holder of any other type throws ClassCastException.
        bindItem((PermissionState.Permissions) item, (AnimatedOptionsViewHolder) holder);
    }

    public OptionsDelegate(Function1 onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void bindItem(PermissionState.Permissions data, AnimatedOptionsViewHolder viewHolder) {
        // Listeners are set again on every bind, replacing those left on a recycled holder. The
        // footer leads to Guest, the header to SignUp, and the divider to Skip.
        viewHolder.getFooterView().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                OptionsDelegate.onFirstClick(OptionsDelegate.this, view);
            }
        });
        viewHolder.getHeaderView().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                OptionsDelegate.onSecondClick(OptionsDelegate.this, view);
            }
        });
        viewHolder.getDividerView().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                OptionsDelegate.onThirdClick(OptionsDelegate.this, view);
            }
        });
        // Enabled takes precedence over warning. If neither flag is set, nothing changes, so a
        // recycled holder keeps the visibility and animation state from its previous binding.
        if (data.getLocationEnabled()) {
            playIn(viewHolder.getAnimationOne(), viewHolder.getAnimationTwo(), viewHolder.getFooterView());
        } else if (data.getLocationWarning()) {
            playOut(viewHolder.getAnimationTwo(), viewHolder.getAnimationOne(), viewHolder.getFooterView());
        }
        if (data.getContactsEnabled()) {
            // The same rule applies to contacts, using animations three and four with the header
            // view.
            playIn(viewHolder.getAnimationThree(), viewHolder.getAnimationFour(), viewHolder.getHeaderView());
        } else if (data.getContactsWarnings()) {
            playOut(viewHolder.getAnimationFour(), viewHolder.getAnimationThree(), viewHolder.getHeaderView());
        }
    }

    public static final void onFirstClick(OptionsDelegate delegate, View view) {
        delegate.onClickListener.invoke(WelcomeDestination.Guest.INSTANCE);
    }

    public static final void onSecondClick(OptionsDelegate delegate, View view) {
        delegate.onClickListener.invoke(WelcomeDestination.SignUp.INSTANCE);
    }

    public static final void onThirdClick(OptionsDelegate delegate, View view) {
        delegate.onClickListener.invoke(WelcomeDestination.Skip.INSTANCE);
    }

    @Override
    public AnimatedOptionsViewHolder createViewHolder(ViewGroup parent) {
        return new AnimatedOptionsViewHolder(ViewExtensions.inflate(parent, R.layout.item_welcome_permissions_animated));
    }

    /**
     * Hides and cancels hiddenAnimation before showing and playing shownAnimation, so only one
     * animation of a pair runs. otherView is hidden through setInvisible.
     */
    public final void playIn(LottieAnimationView shownAnimation, LottieAnimationView hiddenAnimation, View otherView) {
        ViewKt.setGone(hiddenAnimation);
        hiddenAnimation.cancelAnimation();
        ViewKt.setInvisible(otherView);
        ViewKt.show(shownAnimation);
        shownAnimation.playAnimation();
    }

    /**
     * Runs the same steps as playIn. The difference between in and out comes only from callers
     * swapping which animation of the pair is shown.
     */
    public final void playOut(LottieAnimationView shownAnimation, LottieAnimationView hiddenAnimation, View otherView) {
        ViewKt.setGone(hiddenAnimation);
        hiddenAnimation.cancelAnimation();
        ViewKt.setInvisible(otherView);
        ViewKt.show(shownAnimation);
        shownAnimation.playAnimation();
    }

    public static final class Factory {
        public Factory() {
        }

        public Factory(DefaultConstructorMarker constructorMarker) {
            this();
        }

        /**
         * Returns a new delegate on every call, keyed by PermissionState.Permissions.class.
         */
        public final Pair create(Function1 onClickListener) {
            return new Pair(PermissionState.Permissions.class, new OptionsDelegate(onClickListener));
        }
    }
}
