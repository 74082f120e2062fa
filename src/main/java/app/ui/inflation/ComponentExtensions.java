/*
 * Helpers that get a DI component from the AppComponent found through an activity's or fragment's
 * context, and that run code only when the hosting activity is a NewLayoutActivity. The lazy
 * builders defer both the AppComponent lookup and the factory call until first access, so nothing
 * is resolved while the activity or fragment is being constructed.
 */
package app.ui.inflation;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.di.AppComponent;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import jalmelia.coupon.activity.NewLayoutActivity;

public abstract class ComponentExtensions {
    public static final <Component> Lazy<Component> activityLazy(Activity activity,
                                                                 Function1<? super AppComponent, ? extends Component> factory) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(factory, "factory");

        // LazyKt.lazy uses synchronized initialization, so the factory runs at most once even if
        // several threads read the value.
        return LazyKt.lazy(() -> {
            return invokeWithActivityContext(factory, activity);
        });
    }

    public static final <Component> Lazy<Component> fragmentLazy(Fragment fragment,
                                                                 Function1<? super AppComponent, ? extends Component> factory) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(factory, "factory");

        return LazyKt.lazy(() -> {
            // requireContext throws IllegalStateException when the fragment is not attached, so
            // read this lazy only after attachment, for example from onAttach onward.
            return invokeWithFragmentContext(factory, fragment);
        });
    }

    public static final <Component> Component invokeWithFragmentContext(Function1<? super AppComponent, ? extends Component> factory, Fragment fragment) {
        return factory.invoke(AppComponent.from(fragment.requireContext()));
    }

    public static final <Component> Component invokeWithActivityContext(Function1<? super AppComponent, ? extends Component> factory,
                                                                        Activity activity) {
        return factory.invoke(AppComponent.from(activity));
    }

    public static final void whenNewLayoutActivity(final Activity activity,
                                                   final Function1 action) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(action, "action");

        // Any other activity type makes this a no-op.
        if (activity instanceof NewLayoutActivity) {
            action.invoke(activity);
        }
    }

    public static final void whenFragmentInNewLayout(Fragment fragment, Function1 action) {
        Activity activity;
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(action, "action");

        // getActivity is null while the fragment is detached; in that case, as with a host that is
        // not a NewLayoutActivity, the action is skipped.
        FragmentActivity activity2 = fragment.getActivity();
        if (activity2 != null) {
            activity = activity2 instanceof NewLayoutActivity ? activity2 : null;
            if (activity != null) {
                action.invoke(activity);
            }
        }
    }
}
