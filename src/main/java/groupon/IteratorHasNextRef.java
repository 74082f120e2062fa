/*
 * Function object that wraps Iterator.hasNext as a one-argument Kotlin function. Its shared
 * INSTANCE is the filter interleaveInto uses to skip iterators that are already used up.
 */
package groupon;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class IteratorHasNextRef extends FunctionReferenceImpl implements Function1 {
    public static final IteratorHasNextRef INSTANCE = new IteratorHasNextRef();

    public IteratorHasNextRef() {
        super(1, Iterator.class, "hasNext", "hasNext()Z", 0);
    }

    @Override
    public Object invoke(Object obj) {
        return checkHasNext((Iterator) obj);
    }

    public final Boolean checkHasNext(Iterator iterator) {
        return iterator.hasNext();
    }
}
