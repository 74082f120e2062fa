/*
 * Fixed-capacity stack of reusable objects: release pushes an instance unless the pool is full,
 * and acquire pops the newest and nulls its slot. release rejects an instance already pooled,
 * checked by identity.
 */
package app.pool

open class ObjectPool(
  maxSize: Int
):
  Pool
{

  init {
    require(maxSize > 0) {
      "The max pool size must be > 0"
    }
  }

  @JvmField
  val items = arrayOfNulls<Any>(maxSize)
  @JvmField
  var size  = 0

  override fun acquire(): Any? {
    if (size > 0) {
      val i = --size
      val r = items[i]
      items[i] = null
      return r
    }
    return null
  }

  override fun release(instance: Any): Boolean {
    check(!isInPool(instance)) {
      "Already in the pool!"
    }
    if (size < items.size)
    {
      items[size] = instance
      size++
      return true
    }
    return false
  }

  fun isInPool(instance: Any?): Boolean {
    repeat(size) { i ->
      if (items[i] === instance) {
        return true
      }
    }
    return false
  }
}
