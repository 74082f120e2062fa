package jalmelia.coupon.ui.evrorex

import bb.e_2
import za.a_2

/**
 * Labels chart axis positions with the entry at the same index, or an empty string when there is none.
 */
class AxisLabelFormatter(private val labels: List<String>) : e_2() {
    /**
     * Truncates toward zero, so 2.7 labels index 2; out-of-range positions give "".
     */
    override fun a(value: Float, axis: a_2?): String {
        return labels.getOrNull(value.toInt()).orEmpty()
    }
}
