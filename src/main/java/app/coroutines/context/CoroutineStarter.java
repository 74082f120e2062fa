/*
 * Starts suspend lambdas as new coroutines whose result goes to the given completion continuation;
 * one variant also binds a receiver. Each builds the coroutine without interception, wraps it with
 * the interceptor found in the completion's context, then resumes it once to run the body.
 */
package app.coroutines.context;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public abstract class CoroutineStarter {

    public static final void startCoroutine(Function1 block, Continuation continuation) {
        Intrinsics.checkNotNullParameter(block, "<this>");
        Intrinsics.checkNotNullParameter(continuation, "completion");

        // Wrapping before the first resume lets the context's interceptor, such as a dispatcher,
        // decide where the first step of the body runs.
        Continuation intercepted = IntrinsicsKt.intercepted(
                IntrinsicsKt.createCoroutineUnintercepted(block, continuation));
        // a successful Result holding Unit is the bare value at runtime
        intercepted.resumeWith(Unit.INSTANCE);
    }

    public static final void startCoroutineWithReceiver(Function2 block, Object receiver, Continuation continuation) {
        Intrinsics.checkNotNullParameter(block, "<this>");
        Intrinsics.checkNotNullParameter(continuation, "completion");

        Continuation intercepted = IntrinsicsKt.intercepted(
                IntrinsicsKt.createCoroutineUnintercepted(block, receiver, continuation));
        // a successful Result holding Unit is the bare value at runtime
        intercepted.resumeWith(Unit.INSTANCE);
    }
}
