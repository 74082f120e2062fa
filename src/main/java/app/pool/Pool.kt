package app.pool

/**
 * A pool of reusable instances, as ObjectPool implements it.
 */
interface Pool {
  /**
   * Takes an instance out of the pool, or returns null when the pool holds none.
   */
  fun acquire(): Any?

  /**
   * Puts an instance back into the pool; returns false when the pool is full and keeps nothing.
   */
  fun release(instance: Any): Boolean
}
