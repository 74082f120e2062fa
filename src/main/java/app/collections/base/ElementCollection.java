package app.collections.base;

import java.util.Collection;

/**
 * Base class for Collection implementations that also implement A8.a_2.
 */
public abstract class ElementCollection<E> implements Collection<E>, A8.a_2 {}
