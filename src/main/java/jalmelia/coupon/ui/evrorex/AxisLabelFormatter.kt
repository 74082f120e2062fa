package jalmelia.coupon.ui.evrorex

import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.components.AxisBase

/**
 * Labels chart axis positions with the entry at the same index, or an empty string when there is none.
 */
class AxisLabelFormatter(private val labels: List<String>) : ValueFormatter() {
    /**
     * Truncates toward zero, so 2.7 labels index 2; out-of-range positions give "".
     */
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        return labels.getOrNull(value.toInt()).orEmpty()
    }
}
