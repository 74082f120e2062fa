package app.collections.base;

import java.util.Collection;

/**
 * Base class for Collection implementations that also implement KMappedMarker.
 */
public abstract class ElementCollection<E> implements Collection<E>, kotlin.jvm.internal.markers.KMappedMarker {}
