package ba;

import kotlin.Unit;
import kotlin.Result;
import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

public abstract class a_2 {
    /**
     * Resumes completion with the exception wrapped, then throws the same exception to the caller,
     * so this method never returns normally.
     */
    public static final void a(Continuation completion, Throwable exception) {
        try {
            Result.Companion resultCompanion = Result.Companion;
            completion.resumeWith(ResultKt.createFailure(exception));
            throw exception;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static final void b(Continuation continuation, Continuation fatalCompletion) {
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(continuation);
            Result.Companion resultCompanion = Result.Companion;
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, null);
        } catch (Throwable exception) {
            // Anything thrown by the two calls above goes to fatalCompletion, and a then rethrows
            // it.
            a(fatalCompletion, exception);
        }
    }

    /**
     * Same steps as b, but the continuation is first built from block and completion, and a
     * failure goes to completion itself.
     */
    public static final void c(Function1 block, Continuation completion) {
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, completion));
            Result.Companion resultCompanion = Result.Companion;
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, null);
        } catch (Throwable exception) {
            a(completion, exception);
        }
    }

    public static final void d(Function2 block, Object receiver, Continuation completion, Function1 onCancellation) {
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion));
            Result.Companion resultCompanion = Result.Companion;
            // Unlike b and c, this passes onCancellation through to resumeCancellableWith.
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, onCancellation);
        } catch (Throwable exception) {
            a(completion, exception);
        }
    }

    /**
     * Bit 4 of mask drops onCancellation to null before delegating to d.
     */
    public static void e(Function2 block, Object receiver, Continuation completion, Function1 onCancellation, int mask, Object marker) {
        if ((mask & 4) != 0) {
            onCancellation = null;
        }
        d(block, receiver, completion, onCancellation);
    }

    /**
     * The unchecked generic cast lets a checked Throwable escape without a throws clause; the
     * return type only lets callers write "throw rethrow(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
