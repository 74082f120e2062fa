/*
 * A card that inflates the leaderboard balance layout into itself and shows a coin amount in its
 * user_coins text view, with a dollar sign in front.
 */
package jalmelia.coupon.feature.rewards.leaderboard.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import jalmelia.coupon.R

internal class UserCoinsView(
    context: Context,
    attrs: AttributeSet?
) : MaterialCardView(context, attrs) {

    init {
        View.inflate(context, R.layout.leaderboard_details_user_balance, this)
    }

    private val userCoinsTextView by lazy { findViewById<TextView>(R.id.user_coins) }

    fun setCoinsValue(value: Double) {
        // The raw Double is appended, so 12.5 shows as $12.5 and 3.0 as $3.0.
        userCoinsTextView.text = "${'$'}" + value
    }
}
