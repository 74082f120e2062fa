package ba;

import V9.q0_2;
import V9.u_2;

import app.dispatch.B_2;
import app.dispatch.J_2;

import l8.o_2;
import l8.p_2;

import app.coroutines.context.d_2;
import app.coroutines.context.g_2;

import q8.c_2;

import r8.h_2;

import functions.l_2;

import z8.Q_2;

public abstract class b_2 {
    /**
     * Runs block at once on the calling thread, with probe as its only argument, and delivers its
     * result or its exception to probe.
     */
    public static final void a(l_2 block, d_2 completion) {
        Object result;
        d_2 probe = h_2.a(completion);
        try {
            g_2 context = completion.getContext();
            Object oldValue = J_2.c(context, null);
            try {
                result = ((l_2) Q_2.d(block, 1)).invoke(probe);
            } finally {
                // Runs even when block throws, so the value returned by J_2.c is always handed
                // back to J_2.a.
                J_2.a(context, oldValue);
            }
        } catch (Throwable exception) {
            // An exception from the try is delivered through probe rather than thrown to the
            // caller.
            o_2.a_2 resultCompanion = o_2.a;
            probe.resumeWith(o_2.a(p_2.a(exception)));
            return;
        }
        // This is an identity comparison; when block returns the object from c_2.d(), probe is not
        // resumed here.
        if (result != c_2.d()) {
            probe.resumeWith(o_2.a(result));
        }
    }

    /**
     * Same as a, but block takes receiver and probe.
     */
    public static final void b(y8.p_2 block, Object receiver, d_2 completion) {
        Object result;
        d_2 probe = h_2.a(completion);
        try {
            g_2 context = completion.getContext();
            Object oldValue = J_2.c(context, null);
            try {
                result = ((y8.p_2) Q_2.d(block, 2)).invoke(receiver, probe);
            } finally {
                J_2.a(context, oldValue);
            }
        } catch (Throwable exception) {
            o_2.a_2 resultCompanion = o_2.a;
            probe.resumeWith(o_2.a(p_2.a(exception)));
            return;
        }
        if (result != c_2.d()) {
            probe.resumeWith(o_2.a(result));
        }
    }

    /**
     * Runs block inline with coroutine as its continuation argument; an exception from block
     * becomes a u_2 and passes through coroutine.Z like any other result.
     */
    public static final Object c(B_2 coroutine, Object receiver, y8.p_2 block) {
        try {
            Object result;
            try {
                result = ((y8.p_2) Q_2.d(block, 2)).invoke(receiver, coroutine);
            } catch (Throwable exception) {
                result = new u_2(exception, false, 2, null);
            }
            Object outcome;
            if (result == c_2.d()) {
                outcome = c_2.d();
            } else {
                Object state = coroutine.Z(result);
                // State q0_2.b yields c_2.d(), the same outcome as block returning it.
                if (state == q0_2.b) {
                    outcome = c_2.d();
                } else {
                    if (state instanceof u_2) {
                        // A u_2 state is thrown as its stored exception, not returned.
                        throw ((u_2) state).a;
                    }
                    outcome = q0_2.h(state);
                }
            }
            return outcome;
        } catch (Throwable thrown) {
            // Rethrows unchanged, including the exception taken from a u_2 state.
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
