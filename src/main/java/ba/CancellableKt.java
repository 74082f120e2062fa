package ba;

import kotlin.Unit;
import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

public abstract class CancellableKt {
    /**
     * Resumes completion with the exception wrapped, then throws the same exception to the caller,
     * so this method never returns normally.
     */
    public static final void dispatcherFailure(Continuation completion, Throwable exception) {
        try {
            completion.resumeWith(ResultKt.createFailure(exception));
            throw exception;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static final void startCoroutineCancellable(Continuation continuation, Continuation fatalCompletion) {
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(continuation);
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, null);
        } catch (Throwable exception) {
            // Anything thrown by the two calls above goes to fatalCompletion, and dispatcherFailure
            // then rethrows it.
            dispatcherFailure(fatalCompletion, exception);
        }
    }

    /**
     * Same steps as startCoroutineCancellable(Continuation, Continuation), but the continuation
     * is first built from block and completion, and a failure goes to completion itself.
     */
    public static final void startCoroutineCancellable(Function1 block, Continuation completion) {
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, completion));
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, null);
        } catch (Throwable exception) {
            dispatcherFailure(completion, exception);
        }
    }

    public static final void startCoroutineCancellable(Function2 block, Object receiver, Continuation completion, Function1 onCancellation) {
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion));
            // Unlike the other two overloads, this passes onCancellation through to resumeCancellableWith.
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, onCancellation);
        } catch (Throwable exception) {
            dispatcherFailure(completion, exception);
        }
    }

    /**
     * Bit 4 of mask drops onCancellation to null before delegating to the four-argument
     * startCoroutineCancellable.
     */
    public static void startCoroutineCancellableWithDefaults(Function2 block, Object receiver, Continuation completion, Function1 onCancellation, int mask, Object marker) {
        if ((mask & 4) != 0) {
            onCancellation = null;
        }
        startCoroutineCancellable(block, receiver, completion, onCancellation);
    }

    /**
     * The unchecked generic cast lets a checked Throwable escape without a throws clause; the
     * return type only lets callers write "throw rethrow(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
