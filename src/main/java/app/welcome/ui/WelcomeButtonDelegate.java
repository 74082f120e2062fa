/*
 * Binds PermissionState.Undetermined items to the welcome-login row. Factory.create pairs that
 * class with a new delegate, and createViewHolder inflates item_welcome_login into a
 * ButtonViewHolder. Binding attaches a click listener that passes WelcomeDestination.Login to the
 * function given at construction. It has the same structure as OptionsDelegate, with a single
 * click target.
 */
package app.welcome.ui;

import app.ui.adapter.ViewDelegate;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.inflation.ViewExtensions;

import kotlin.Pair;

import jalmelia.coupon.R;
import jalmelia.coupon.feature.flow.welcome.PermissionState;
import jalmelia.coupon.feature.flow.welcome.WelcomeDestination;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class WelcomeButtonDelegate implements ViewDelegate {
    /**
     * Named Companion but typed Factory; its create method builds the class-to-delegate pair.
     */
    public static final Factory Companion = new Factory((DefaultConstructorMarker) null);

    /** This delegate's entry for a ControllerAdapter's map, as Companion.create gives it (Kotlin callers). */
    @SuppressWarnings("unchecked")
    public static Pair<Class<? extends Object>, ViewDelegate<?, ?>> entry(Function1<? super WelcomeDestination, kotlin.Unit> onClickListener) {
        return Companion.create(onClickListener);
    }
    public final Function1 onClickListener;

    @Override
    public void bindViewHolder(Object item, RecyclerView.ViewHolder holder) {
        // Casts without checks, so any other item or holder type throws ClassCastException.
        bindWelcome((PermissionState.Undetermined) item, (ButtonViewHolder) holder);
    }

    public WelcomeButtonDelegate(Function1 onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void bindWelcome(PermissionState.Undetermined data, ButtonViewHolder viewHolder) {
        // Replaces any listener from an earlier binding of a recycled holder, since a view holds
        // only one click listener at a time.
        viewHolder.getButton().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                WelcomeButtonDelegate.onItemClick(WelcomeButtonDelegate.this, view);
            }
        });
    }

    public static final void onItemClick(WelcomeButtonDelegate delegate, View it) {
        delegate.onClickListener.invoke(WelcomeDestination.Login.INSTANCE);
    }

    @Override
    public ButtonViewHolder createViewHolder(ViewGroup parent) {
        return new ButtonViewHolder(ViewExtensions.inflate(parent, R.layout.item_welcome_login));
    }

    public static final class Factory {
        public Factory() {
        }

        public Factory(DefaultConstructorMarker constructorMarker) {
            this();
        }

        /**
         * Builds a fresh delegate on every call, keyed by PermissionState.Undetermined.class.
         */
        public final Pair create(Function1 onClickListener) {
            return new Pair(PermissionState.Undetermined.class, new WelcomeButtonDelegate(onClickListener));
        }
    }
}
