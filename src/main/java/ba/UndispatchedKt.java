package ba;

import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.JobSupportKt;

import kotlinx.coroutines.internal.ScopeCoroutine;
import kotlinx.coroutines.internal.ThreadContextKt;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.jvm.internal.DebugProbesKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.TypeIntrinsics;

public abstract class UndispatchedKt {
    /**
     * Runs block at once on the calling thread, with probe as its only argument, and delivers its
     * result or its exception to probe.
     */
    public static final void startCoroutineUndispatched(Function1 block, Continuation completion) {
        Object result;
        Continuation probe = DebugProbesKt.probeCoroutineCreated(completion);
        try {
            CoroutineContext context = completion.getContext();
            Object oldValue = ThreadContextKt.updateThreadContext(context, null);
            try {
                result = ((Function1) TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 1)).invoke(probe);
            } finally {
                // Runs even when block throws, so the value returned by updateThreadContext is always handed
                // back to restoreThreadContext.
                ThreadContextKt.restoreThreadContext(context, oldValue);
            }
        } catch (Throwable exception) {
            // An exception from the try is delivered through probe rather than thrown to the
            // caller.
            probe.resumeWith(ResultKt.createFailure(exception));
            return;
        }
        // This is an identity comparison; when block returns the object from getCOROUTINE_SUSPENDED(), probe is not
        // resumed here.
        if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            probe.resumeWith(result);
        }
    }

    /**
     * Same as startCoroutineUndispatched(Function1, Continuation), but block takes receiver and probe.
     */
    public static final void startCoroutineUndispatched(Function2 block, Object receiver, Continuation completion) {
        Object result;
        Continuation probe = DebugProbesKt.probeCoroutineCreated(completion);
        try {
            CoroutineContext context = completion.getContext();
            Object oldValue = ThreadContextKt.updateThreadContext(context, null);
            try {
                result = ((Function2) TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2)).invoke(receiver, probe);
            } finally {
                ThreadContextKt.restoreThreadContext(context, oldValue);
            }
        } catch (Throwable exception) {
            probe.resumeWith(ResultKt.createFailure(exception));
            return;
        }
        if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            probe.resumeWith(result);
        }
    }

    /**
     * Runs block inline with coroutine as its continuation argument; an exception from block
     * becomes a CompletedExceptionally and passes through coroutine.makeCompletingOnce like any other result.
     */
    public static final Object startUndispatchedOrReturn(ScopeCoroutine coroutine, Object receiver, Function2 block) {
        try {
            Object result;
            try {
                result = ((Function2) TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2)).invoke(receiver, coroutine);
            } catch (Throwable exception) {
                result = new CompletedExceptionally(exception, false);
            }
            Object outcome;
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                outcome = IntrinsicsKt.getCOROUTINE_SUSPENDED();
            } else {
                Object state = coroutine.makeCompletingOnce$kotlinx_coroutines_core(result);
                // State COMPLETING_WAITING_CHILDREN yields COROUTINE_SUSPENDED, the same outcome as block returning it.
                if (state == JobSupportKt.COMPLETING_WAITING_CHILDREN) {
                    outcome = IntrinsicsKt.getCOROUTINE_SUSPENDED();
                } else {
                    if (state instanceof CompletedExceptionally) {
                        // A CompletedExceptionally state is thrown as its stored exception, not returned.
                        throw ((CompletedExceptionally) state).cause;
                    }
                    outcome = JobSupportKt.unboxState(state);
                }
            }
            return outcome;
        } catch (Throwable thrown) {
            // Rethrows unchanged, including the exception taken from a CompletedExceptionally state.
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
