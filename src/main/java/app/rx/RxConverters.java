package app.rx;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

import rx.Completable;
import rx.Single;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

import t7.F_2;
import t7.G_2;
import t7.b_2;
import t7.c_2;
import t7.w_2;
import t7.y_2;

import functions.l_2;

import z8.t_2;

/**
 * A set of utility functions to convert [rx.Observable], [rx.Single] and [rx.Completable]
 * to their emitter-based counterparts.
 */
public abstract class RxConverters {

    /**
     * Converts an [rx.Observable] value to an emitter-based observable of the same type.
     */
    @NonNull
    public static w_2 observableToRx(@NonNull rx.Observable<?> rx1Observable) {
        t_2.g(rx1Observable, "<this>");
        // Each subscriber to the result starts its own subscription to the source.
        final w_2 result = w_2.create(emitter -> bridgeObservable(rx1Observable, emitter));
        t_2.f(result, "create(...)");
        return result;
    }

    public static final void bridgeObservable(rx.Observable<?> rx1Observable, y_2 emitter) {
        t_2.g(emitter, "emitter");

        l_2 emitNext = obj -> {
            // Events that arrive after the emitter is disposed are dropped, not forwarded.
            if (!emitter.isDisposed()) {
                emitter.onNext(obj);
            }
            return l8.F_2.a;
        };

        // Subscribe to the source observable
        Subscription subscription = rx1Observable.subscribe(
                obj -> emitNext.invoke(obj),
                throwable -> {
                    if (!emitter.isDisposed()) {
                        emitter.onError(throwable);
                    }
                },
                () -> {
                    if (!emitter.isDisposed()) {
                        emitter.onComplete();
                    }
                }
        );

        // Unsubscribe from the source observable once the emitter is cancelled
        emitter.a(() -> subscription.unsubscribe());
    }

    /**
     * Converts an [rx.Single] value to an emitter-based source that produces its single item.
     */
    @NotNull
    public static final F_2 singleToMaybe(@NonNull Single single) {
        t_2.g(single, "<this>");
        // The one value of the Single is passed on through onSuccess, and an error through
        // onError.
        F_2 result = F_2.f(emitter -> RxConverters.bridgeSingle(single, emitter));
        t_2.f(result, "create(...)");
        return result;
    }

    public static final void bridgeSingle(Single single, G_2 emitter) {
        t_2.g(emitter, "emitter");

        l_2 emitSuccess = new l_2() {
            public final Object invoke(Object it) {
                // Skips success after disposal, the same guard as in bridgeObservable.
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(it);
                }

                return l8.F_2.a;
            }
        };
        final Subscription subscription
                = single.subscribe(new Action1() {
            public final void call(Object p0) {
                emitSuccess.invoke(p0);
            }
        }, new Action1<Throwable>() {
            public final void call(Throwable it) {
                if (!emitter.isDisposed()) {
                    emitter.onError(it);
                }

            }
        });

        emitter.a(() -> subscription.unsubscribe());
    }

    /**
     * Converts a [rx.Completable] value to a completable that completes when it receives a complete event from
     * the source completable, or propagates the error otherwise.
     */
    @NotNull
    public static final b_2 completableToSingle(@NonNull Completable completable) {
        t_2.g(completable, "<this>");
        b_2 result = b_2.d(emitter -> RxConverters.bridgeCompletable(completable, emitter));
        t_2.f(result, "create(...)");
        return result;
    }

    /**
     * Both terminal events are forwarded only while the emitter is not disposed.
     */
    public static final void bridgeCompletable(Completable completable, c_2 emitter) {
        t_2.g(emitter, "emitter");

        Action0 onComplete = new Action0() {
            public final void call() {
                if (!emitter.isDisposed()) {
                    emitter.onComplete();
                }

            }
        };
        // The cast is sound because only the Action1<Throwable> below calls this.
        l_2 onError = new l_2() {
            public final Object invoke(Object it) {
                if (!emitter.isDisposed()) {
                    emitter.onError((Throwable) it);
                }

                return l8.F_2.a;
            }
        };
        final Subscription subscription
                = completable.subscribe(onComplete, new Action1<Throwable>() {
            public final void call(Throwable p0) {
                onError.invoke(p0);
            }
        });

        emitter.a(() -> subscription.unsubscribe());
    }


}
