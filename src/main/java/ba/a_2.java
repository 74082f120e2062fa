package ba;

import app.dispatch.k_2;

import l8.F_2;
import l8.o_2;
import l8.p_2;

import app.coroutines.context.d_2;

import q8.b_2;

import functions.l_2;

public abstract class a_2 {
    /**
     * Resumes completion with the exception wrapped, then throws the same exception to the caller,
     * so this method never returns normally.
     */
    public static final void a(d_2 completion, Throwable exception) {
        try {
            o_2.a_2 resultCompanion = o_2.a;
            completion.resumeWith(o_2.a(p_2.a(exception)));
            throw exception;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static final void b(d_2 continuation, d_2 fatalCompletion) {
        try {
            d_2 intercepted = b_2.c(continuation);
            o_2.a_2 resultCompanion = o_2.a;
            k_2.c(intercepted, o_2.a(F_2.a), null, 2, null);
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
    public static final void c(l_2 block, d_2 completion) {
        try {
            d_2 intercepted = b_2.c(b_2.a(block, completion));
            o_2.a_2 resultCompanion = o_2.a;
            k_2.c(intercepted, o_2.a(F_2.a), null, 2, null);
        } catch (Throwable exception) {
            a(completion, exception);
        }
    }

    public static final void d(y8.p_2 block, Object receiver, d_2 completion, l_2 onCancellation) {
        try {
            d_2 intercepted = b_2.c(b_2.b(block, receiver, completion));
            o_2.a_2 resultCompanion = o_2.a;
            // Unlike b and c, this passes onCancellation through to k_2.b.
            k_2.b(intercepted, o_2.a(F_2.a), onCancellation);
        } catch (Throwable exception) {
            a(completion, exception);
        }
    }

    /**
     * Bit 4 of mask drops onCancellation to null before delegating to d.
     */
    public static void e(y8.p_2 block, Object receiver, d_2 completion, l_2 onCancellation, int mask, Object marker) {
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
