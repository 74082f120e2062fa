package jalmelia.coupon.ui.evrorex

import b3.e_2

class PriceAxisFormatter : e_2() {
    /**
     * 3.456 gives "$3.46"; the decimal separator follows the default locale.
     */
    override fun b(value: Float) = "$%.2f".format(value)
}
