/*
 * Turns a (Any?) -> Unit function into a LiveData Observer whose onChanged calls it with each
 * emitted value, and exposes that function through FunctionAdapter.
 */
package jalmelia.coupon.feature.content.dynamic_feed.ui

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
  override fun getFunctionDelegate(): Function<*> = function

  override fun onChanged(t: Any?) {
    function.invoke(t)
  }

  // Two observers are equal when they wrap the same function
  override fun equals(other: Any?) = other is Observer<*> && other is FunctionAdapter
      && functionDelegate == other.functionDelegate

  /**
   * Stays consistent with equals, which may also match other FunctionAdapter observers that wrap
   * the same function.
   */
  override fun hashCode() = functionDelegate.hashCode()
}
