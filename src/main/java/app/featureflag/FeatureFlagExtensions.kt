@file:JvmName("FeatureFlagExtensionsKt")

package app.featureflag

import android.content.Context

/** `Flag.isEnabled(context)` for Kotlin callers: FeatureParamsKt.isEnabled (remote value, else the flag's default). */
fun BoolFlag.isEnabled(context: Context): Boolean = FeatureParamsKt.isEnabled(this, context)
