package features

import android.content.Context
import app.featureflag.BoolFlag

/**
 * Flags that pick a variant of the UI, read as `FeatureKeys.X.isEnabled(context)`: the remote
 * config's value when it holds one for the key, else the default that the device gives.
 */
object FeatureKeys {

    /**
     * The tablet variant of the feed rows (FenmeLioCouponAdapter puts the store logo on the right).
     * Without a remote value it follows the device: a smallest width of 600dp or more is a tablet.
     */
    object TABLET : BoolFlag {
        override fun getKey() = "android_tablet_layout"
        override fun getDefaultValue() = false
        override fun retrieveDefault(context: Context): Boolean =
            context.resources.configuration.smallestScreenWidthDp >= 600
    }
}
