/*
 * Adapts a javax.inject.Provider to the app Provider type; each get() forwards to the wrapped
 * provider without caching.
 */
package app.inject;

public abstract class Providers {
    public static <V extends javax.inject.Provider> Provider of(V supplier) {
        Preconditions.checkNotNull(supplier);
        return new Provider() {
            @Override
            public Object get() {
                return supplier.get();
            }
        };
    }
}
