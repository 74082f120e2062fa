package jalmelia.coupon.ui.evrorex

import bb.e_2

class PriceFormatter : e_2() {
    override fun f(value: Float): String {
        // Uses the default locale, so 3.456 becomes "$3.46" or "$3,46".
        return String.format("$%.2f", value)
    }
}
