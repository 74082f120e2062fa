/*
 * Implements a map that holds nothing and cannot be changed, shared through INSTANCE. Lookups
 * answer as for an empty map, the entrySet, keySet and values views hand back Kotlin's shared
 * empty set and list, and clear, remove, put and putAll throw UnsupportedOperationException.
 * equals, hashCode and toString follow the rules for an empty Map, so this map compares equal to
 * any other map that is empty, whatever its class.
 */
package app.collections;

import kotlin.jvm.internal.markers.KMappedMarker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

/**
 * An empty read-only map.
 *
 * This map is serializable.
 *
 */
public final class EmptyMap implements Map, Serializable, KMappedMarker {

    /**
     * Shared instance; every instance answers every call the same way, so callers can use this
     * one.
     */
    public static final EmptyMap INSTANCE = new EmptyMap();

    @Override public boolean containsKey(@Nullable Object key) {
        return false; // always empty
    }

    /**
     * Always returns `false`.
     */
    public boolean accepts(@NonNull Void value) {
        Intrinsics.checkNotNullParameter(value, "value");
        return false; // always empty
    }

    /**
     * Always returns `false`.
     */
    @Override public final boolean containsValue(@Nullable Object value) {
        // java.lang.Void can only be built through its private constructor, so for an ordinary
        // argument the instanceof test fails, and null fails it as well; the result is therefore
        // false without accepts deciding anything.
        return value instanceof Void && (accepts((Void) value));
    }

    /**
     * Always returns `null`.
     */
    @Nullable
    public Void get(@Nullable Object key) {
        return null; // always empty
    }

    @NotNull
    public Set getEntries() {
        return EmptySet.INSTANCE; // always empty
    }

    @NotNull
    @Override public final Set<Map.Entry<Object, Void>> entrySet() {
        return getEntries();
    }

    @Override public boolean equals(Object other) {
        // Any Map whose isEmpty is true counts as equal, for example a fresh HashMap; that HashMap
        // also finds this map equal, because both are empty, so equality holds in both directions.
        return other instanceof Map && ((Map<?, ?>) other).isEmpty();
    }

    @NotNull
    public Set getKeys() {
        return EmptySet.INSTANCE; // always empty
    }

    public int getSize() {
        return 0; // always zero
    }

    @NotNull
    public Collection getValues() {
        return EmptyList.INSTANCE; // always empty
    }

    @Override public int hashCode() {
        // A map's hash is the sum of its entry hashes, which is 0 for no entries, so this matches
        // every other empty map it compares equal to.
        return 0; // zero size
    }

    @Override public void clear() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    /**
     * Always throws, the map is read-only.
     */
    @Nullable
    @Override
    public Void remove(@NonNull Object key) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    /**
     * Always returns `true`.
     */
    @Override public boolean isEmpty() {
        return true; // always empty
    }

    @Override @NonNull public final Set<Object> keySet() {
        return getKeys();
    }

    @Override public Object put(@Nullable Object key, @Nullable Object value) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override public void putAll(@NotNull Map from) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override public final int size() {
        return getSize();
    }

    @Override @NonNull public String toString() {
        // Same text an empty AbstractMap prints.
        return "{}";
    }

    @Override @NonNull public final Collection<Void> values() {
        return getValues();
    }
}
