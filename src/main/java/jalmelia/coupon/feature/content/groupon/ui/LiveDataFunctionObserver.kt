package jalmelia.coupon.feature.content.groupon.ui

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/** Observer that delegates to a Kotlin function and compares equal by that function. */
class LiveDataFunctionObserver<T>(private val function: (T) -> Unit): Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) = function.invoke(value)

    override fun getFunctionDelegate(): Function<*> = function


    /**
     * Two wrappers around the same function compare equal, so a new wrapper can stand in for an
     * earlier one.
     */
    override fun equals(other: Any?): Boolean {
        return (other is Observer<*>) && (other is FunctionAdapter) && getFunctionDelegate() == other.getFunctionDelegate()
    }

    /**
     * Hashed by the same delegate to stay consistent with equals.
     */
    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
