package jalmelia.coupon.feature.content.coupon.details

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/** Observer that forwards every change to [function]; equal to any adapter wrapping an equal function. */
class FunctionObserver(val function: (Any) -> Unit) : Observer<Any>,
    FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun onChanged(value: Any) {
        function.invoke(value)
    }

    /**
     * Equality looks only at the wrapped function. Two distinct adapters over equal functions
     * therefore compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (other !is Observer<*> || other !is FunctionAdapter) {
            false
        } else functionDelegate == (other as FunctionAdapter).functionDelegate

    }

    /**
     * The hash comes from the same delegate as equals, keeping the two consistent.
     */
    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
