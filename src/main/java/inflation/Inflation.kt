@file:JvmName("InflationKt")

package inflation

import android.view.View
import android.view.ViewGroup
import app.ui.inflation.ViewExtensions

/** Inflates [layoutId] with this group as parent, not attached (the rule stands in ViewExtensions.inflate). */
fun ViewGroup.inflate(layoutId: Int): View = ViewExtensions.inflate(this, layoutId)

/** Runs [block] on each element in turn, e.g. to give several views the same state. */
fun <T> Array<T>.compose(block: T.() -> Unit) = forEach { it.block() }
