/*
 * Bridges RxJava 1 Observable, Single and Completable into RxJava 3 types by wrapping each in a
 * create call whose callback subscribes to the old source. Each bridge forwards items and terminal
 * events only while the RxJava 3 emitter is not disposed, and registers the RxJava 1 Subscription
 * as the emitter's cancellable so that disposing downstream unsubscribes upstream. Because the
 * subscription happens inside create, nothing runs until the returned value is subscribed, and
 * each subscriber gets its own RxJava 1 subscription.
 */
package app.rx;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

import rx.Completable;
import rx.Single;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.SingleEmitter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * A set of utility functions to convert [rx.Observable], [rx.Single] and [rx.Completable]
 * to their emitter-based counterparts.
 */
public abstract class RxConverters {

    /**
     * Converts an [rx.Observable] value to an emitter-based observable of the same type.
     */
    @NonNull
    public static Observable observableToRx(@NonNull rx.Observable<?> rx1Observable) {
        // A null source throws here at the call, before any subscription exists, rather than when
        // the result is later subscribed.
        Intrinsics.checkNotNullParameter(rx1Observable, "<this>");
        final Observable result = Observable.create(emitter -> bridgeObservable(rx1Observable, emitter));
        Intrinsics.checkNotNullExpressionValue(result, "create(...)");
        return result;
    }

    public static final void bridgeObservable(rx.Observable<?> rx1Observable, ObservableEmitter emitter) {
        Intrinsics.checkNotNullParameter(emitter, "emitter");

        // Kept as a Kotlin Function1, so it must return Unit; the onNext lambda below just
        // forwards each item to it.
        Function1 emitNext = item -> {
            // After downstream disposes, the RxJava 1 source can still deliver items that were
            // already on their way before unsubscribe takes effect; those are dropped instead of
            // reaching a disposed emitter.
            if (!emitter.isDisposed()) {
                emitter.onNext(item);
            }
            return Unit.INSTANCE;
        };

        // Subscribe to the source observable
        Subscription subscription = rx1Observable.subscribe(
                item -> emitNext.invoke(item),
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
        emitter.setCancellable(() -> subscription.unsubscribe());
    }

    /**
     * The typed form of singleToMaybe for Kotlin callers (`RxConverters.convert(single)`): the
     * RxJava 3 Single gives the same item type.
     */
    @SuppressWarnings("unchecked")
    @NotNull
    public static final <T> io.reactivex.rxjava3.core.Single<T> convert(@NonNull Single<T> single) {
        // The raw Single from singleToMaybe is returned as Single<T> through an unchecked
        // conversion that the SuppressWarnings hides; nothing checks the item type at runtime.
        return singleToMaybe(single);
    }

    /**
     * Converts an [rx.Single] value to an emitter-based source that produces its single item.
     */
    @NotNull
    public static final io.reactivex.rxjava3.core.Single singleToMaybe(@NonNull Single single) {
        Intrinsics.checkNotNullParameter(single, "<this>");
        io.reactivex.rxjava3.core.Single result = io.reactivex.rxjava3.core.Single.create(emitter -> RxConverters.bridgeSingle(single, emitter));
        Intrinsics.checkNotNullExpressionValue(result, "create(...)");
        return result;
    }

    /**
     * An RxJava 1 Single ends in exactly one success or one error, so two callbacks cover it. A
     * null success value is passed on to onSuccess, which in RxJava 3 turns it into a
     * NullPointerException error downstream instead of a value.
     */
    public static final void bridgeSingle(Single single, SingleEmitter emitter) {
        Intrinsics.checkNotNullParameter(emitter, "emitter");

        Function1 emitSuccess = new Function1() {
            public final Object invoke(Object it) {
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(it);
                }

                return Unit.INSTANCE;
            }
        };
        final Subscription subscription
                = single.subscribe(new Action1() {
            public final void call(Object value) {
                emitSuccess.invoke(value);
            }
        }, new Action1<Throwable>() {
            public final void call(Throwable it) {
                if (!emitter.isDisposed()) {
                    emitter.onError(it);
                }

            }
        });

        // Same late registration as in bridgeObservable: a Single that already succeeded or failed
        // during subscribe is unsubscribed straight away.
        emitter.setCancellable(() -> subscription.unsubscribe());
    }

    /**
     * Converts a [rx.Completable] value to a completable that completes when it receives a complete event from
     * the source completable, or propagates the error otherwise.
     */
    @NotNull
    public static final io.reactivex.rxjava3.core.Completable completableToSingle(@NonNull Completable completable) {
        Intrinsics.checkNotNullParameter(completable, "<this>");
        // As with the other two bridges, create defers bridgeCompletable until subscription, so an
        // RxJava 1 Completable that has side effects runs them once per subscriber of the result.
        io.reactivex.rxjava3.core.Completable result = io.reactivex.rxjava3.core.Completable.create(emitter -> RxConverters.bridgeCompletable(completable, emitter));
        Intrinsics.checkNotNullExpressionValue(result, "create(...)");
        return result;
    }

    /**
     * A Completable carries no items; onComplete is an Action0, and onError is a Function1 whose
     * untyped argument is cast back to Throwable, which is what the Action1 below hands it.
     */
    public static final void bridgeCompletable(Completable completable, CompletableEmitter emitter) {
        Intrinsics.checkNotNullParameter(emitter, "emitter");

        Action0 onComplete = new Action0() {
            public final void call() {
                if (!emitter.isDisposed()) {
                    emitter.onComplete();
                }

            }
        };
        Function1 onError = new Function1() {
            public final Object invoke(Object it) {
                if (!emitter.isDisposed()) {
                    emitter.onError((Throwable) it);
                }

                return Unit.INSTANCE;
            }
        };
        // completable.subscribe takes the completion action first and the error action second;
        // both pass through the isDisposed checks above before touching the emitter.
        final Subscription subscription
                = completable.subscribe(onComplete, new Action1<Throwable>() {
            public final void call(Throwable error) {
                onError.invoke(error);
            }
        });

        emitter.setCancellable(() -> subscription.unsubscribe());
    }


}
