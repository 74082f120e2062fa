/*
 * Lets a WorkManager Worker lazily get a DI component, built by a factory from the AppComponent
 * found through the worker's application context. The lookup and the factory call wait until first
 * access and happen once.
 */
package app.ui.inflation;

import androidx.work.Worker;

import app.di.AppComponent;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public abstract class WorkerExtensions {
    public static final <Component> Lazy<Component> workerLazy(Worker worker, Function1 factory) {
        Intrinsics.checkNotNullParameter(worker, "<this>");
        Intrinsics.checkNotNullParameter(factory, "factory");

        return LazyKt.lazy(() -> {
            return (Component) invokeWorkerFactory(factory, worker);
        });
    }

    public static final <Component> Component invokeWorkerFactory(Function1<? super AppComponent, ? extends Component> factory, Worker worker) {
        return factory.invoke(AppComponent.from(worker.getApplicationContext()));
    }
}
