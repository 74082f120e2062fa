/*
 * Lets an AndroidViewModel lazily get a DI component. On first access the factory receives the
 * AppComponent found from the context that IntentExtrasKt.getAppContext returns for the view
 * model.
 */
package app.ui.inflation;

import androidx.lifecycle.AndroidViewModel;

import app.di.AppComponent;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import ui.IntentExtrasKt;

public abstract class ViewModelExtensions {
    public static final <Component> Lazy<Component> lazyViewModel(AndroidViewModel androidViewModel, Function1 factory) {
        Intrinsics.checkNotNullParameter(androidViewModel, "<this>");
        Intrinsics.checkNotNullParameter(factory, "factory");

        // Kotlin's default lazy is synchronized, so the factory runs once even with concurrent
        // first reads.
        return LazyKt.lazy(() -> {
            return (Component) invokeFactory(factory, androidViewModel);
        });
    }

    public static final <Component> Component invokeFactory(Function1<? super AppComponent, ? extends Component> factory, AndroidViewModel androidViewModel) {
        return factory.invoke(AppComponent.from(IntentExtrasKt.getAppContext(androidViewModel)));
    }
}
