/*
 * Base for coroutine context elements that carry their own key. Subclasses pass the key once, and
 * every context operation is delegated to Kotlin's default Element implementations, which treat
 * the element as a one-entry context under that key.
 */
package app.coroutines.context;

import kotlin.coroutines.CoroutineContext;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public abstract class ContextElement<E extends CoroutineContext.Element> implements CoroutineContext.Element {
    public final CoroutineContext.Key<E> key;

    public ContextElement(CoroutineContext.Key<E> key) {
        Intrinsics.checkNotNullParameter(key, "key");

        this.key = key;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        // Yields EmptyCoroutineContext when the key matches this element's key, otherwise this
        // element unchanged.
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        // Returns this element when the key equals getKey(), otherwise null.
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public CoroutineContext.Key<?> getKey() {
        return key;
    }

    @Override
    public Object fold(Object o, Function2 operation) {
        return CoroutineContext.Element.DefaultImpls.fold(this, o, operation);
    }

    @Override
    public CoroutineContext plus(CoroutineContext coroutineContext) {
        return CoroutineContext.Element.DefaultImpls.plus(this, coroutineContext);
    }
}
