/*
 * Banner built from Android resource IDs, with an optional click callback.
 */
package jalmelia.coupon.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class FeedBanner @JvmOverloads constructor(
    @StringRes val titleRes: Int,
    @StringRes val subTitleRes: Int = 0,
    @DrawableRes val imageRes: Int = 0,
    @StringRes val buttonTextRes: Int = 0,
    val clickAction: (() -> Unit)? = null
)
