/*
 * Key for polymorphic coroutine context elements. It keeps the root key of a key chain and a cast
 * function, so a lookup by either the root or this key matches, and the cast picks out elements of
 * the subtype.
 */
package app.coroutines.context;

import kotlin.coroutines.CoroutineContext;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public abstract class ContextKey<E extends CoroutineContext.Element> implements CoroutineContext.Key<E> {
    public final Function1 safeCast;
    public final CoroutineContext.Key topKey;

    public ContextKey(CoroutineContext.Key<?> key, Function1 safeCast) {
        Intrinsics.checkNotNullParameter(key, "baseKey");
        Intrinsics.checkNotNullParameter(safeCast, "safeCast");

        this.safeCast = safeCast;
        // Nested keys collapse to one root: if A is plain, B = key(A) and C = key(B), then C's
        // topKey is A, not B.
        this.topKey = key instanceof ContextKey ? ((ContextKey) key).topKey : key;
    }

    public final boolean isSubKey(CoroutineContext.Key<?> key) {
        Intrinsics.checkNotNullParameter(key, "key");

        return (key == this || this.topKey == key) ? true : false;
    }

    public final E tryCast(CoroutineContext.Element element) {
        Intrinsics.checkNotNullParameter(element, "element");

        return (E) this.safeCast.invoke(element);
    }
}
