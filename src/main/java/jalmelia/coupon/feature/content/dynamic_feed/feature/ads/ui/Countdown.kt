/*
 * Counts down five seconds in one-second ticks, showing the seconds left, then swaps the countdown
 * view for the done view.
 */
package jalmelia.coupon.feature.content.dynamic_feed.feature.ads.ui

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView

class Countdown(
    private val countdownTxt: TextView,
    private val doneTxt: TextView
) : CountDownTimer(5000, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        // Integer division plus one rounds up, so 4300 ms left shows 5.
        val seconds = millisUntilFinished / 1000 + 1
        countdownTxt.text = seconds.toString()
    }

    override fun onFinish() {
        countdownTxt.visibility = View.GONE
        doneTxt.visibility = View.VISIBLE
    }
}
