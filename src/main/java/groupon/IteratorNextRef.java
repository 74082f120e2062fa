/*
 * Function object that wraps Iterator.next as a one-argument Kotlin function. interleaveInto maps
 * each still-active iterator through INSTANCE to pull exactly one element per round.
 */
package groupon;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class IteratorNextRef extends FunctionReferenceImpl implements Function1 {
    public static final IteratorNextRef INSTANCE = new IteratorNextRef();

    public IteratorNextRef() {
        super(1, Iterator.class, "next", "next()Ljava/lang/Object;", 0);
    }

    @Override
    public Object invoke(Object obj) {
        return nextOf((Iterator) obj);
    }

    public final Object nextOf(Iterator iterator) {
        return iterator.next();
    }
}
