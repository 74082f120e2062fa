package jalmelia.coupon.ui.evrorex

import b3.e_2

import Z2.a_2

class ListAxisLabelFormatter(private val list: List<*>) : e_2() {
    /**
     * toInt truncates, so 2.7 picks item 2; an index outside the list gives "", a non-String item
     * throws.
     */
    override fun a(value: Float, axis: a_2?): String =
            list.getOrNull(value.toInt()) as String? ?: ""
}
