/*
 * App-local provider type; any implementation is also a javax.inject.Provider.
 */
package app.inject;

public interface Provider<T> extends javax.inject.Provider<T> {
}
