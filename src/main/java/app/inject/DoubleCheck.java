/*
 * Caching provider that calls its delegate once, under double-checked locking, and returns that
 * first result on every later get(). A sentinel marks the empty state, so a null result is cached
 * too, and the delegate is dropped after use.
 */
package app.inject;

public final class DoubleCheck<T> implements Provider<T> {
    public static final Object UNINITIALIZED = new Object();

    public volatile T instance = (T) UNINITIALIZED;
    public volatile Provider<T> delegate;

    public DoubleCheck(Provider<T> delegate) {
        this.delegate = delegate;
    }

    public static <P extends javax.inject.Provider<T>, T> javax.inject.Provider<T> of(P delegate) {
        return (javax.inject.Provider) wrapIfNeeded(Providers.of(delegate));
    }

    @SuppressWarnings("unchecked")
    public static <P extends Provider<T>, T> Provider<T> wrapIfNeeded(P delegate) {
        Preconditions.checkNotNull(delegate);
        // Avoids wrapping a provider that already caches, so caching is never layered twice.
        return delegate instanceof DoubleCheck ? delegate : new DoubleCheck(delegate);
    }

    private static Object checkResult(Object o, Object o2) {
        Object o3 = UNINITIALIZED;
        // A reentrant get() on the same thread can set instance before the outer call finishes;
        // the two results are accepted only if they are identical.
        if (o3 == o || o == o2) {
            return o2;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("Scoped provider was invoked recursively returning different results: ");
        sb.append(o);
        sb.append(" & ");
        sb.append(o2);
        sb.append(". ");
        sb.append("This is likely due to a circular dependency.");
        throw new IllegalStateException(sb.toString());
    }

    @Override
    @SuppressWarnings("DoubleCheckedLocking")
    public T get() {
        Object o = this.instance;
        Object obj = UNINITIALIZED;
        if (o == obj) {
            synchronized (this) {
                o = this.instance;
                if (o == obj) {
                    o = this.delegate.get();
                    this.instance = (T) checkResult(this.instance, o);
                    // Dropping the delegate lets it, and whatever it references, be garbage
                    // collected once the value is cached.
                    this.delegate = null;
                }
            }
        }
        return (T) o;
    }
}
