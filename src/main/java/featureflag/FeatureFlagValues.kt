@file:JvmName("FeatureFlagValuesKt")

package featureflag

import android.content.Context
import app.featureflag.BoolFlag
import app.featureflag.BoolParameter
import app.featureflag.FeatureParamsKt
import app.featureflag.LongParameter
import app.featureflag.StringFlag
import app.featureflag.StringParameter
import app.featureflag.StringResParameter

// Kotlin callers read flags as `Flag.isEnabled(context)` or `isEnabled(Flag, context)`; the values
// come from app.featureflag.FeatureParamsKt (the remote config's value when it holds one for the
// key, else the parameter's default).

fun isEnabled(flag: BoolFlag, context: Context): Boolean = FeatureParamsKt.isEnabled(flag, context)

@JvmName("isEnabledFlag")
fun BoolFlag.isEnabled(context: Context): Boolean = FeatureParamsKt.isEnabled(this, context)

@JvmName("isEnabledParameter")
fun BoolParameter.isEnabled(context: Context): Boolean = FeatureParamsKt.getBoolValue(this, context)

fun getLongValue(parameter: LongParameter, context: Context): Long = FeatureParamsKt.getLongValue(parameter, context)

@JvmName("longValueOf")
fun LongParameter.getLongValue(context: Context): Long = FeatureParamsKt.getLongValue(this, context)

fun getStringValue(parameter: StringParameter, context: Context): String = FeatureParamsKt.getStringValue(parameter, context)

@JvmName("stringValueOf")
fun StringParameter.getStringValue(context: Context): String = FeatureParamsKt.getStringValue(this, context)

/** A StringFlag's value: the remote string for its key, else its default. */
@JvmName("stringFlagValueOf")
fun StringFlag.getStringValue(context: Context): String =
    FeatureParamsKt.getValue(this, context) { config, key ->
        FeatureParamsKt.readString(config as com.google.firebase.remoteconfig.FirebaseRemoteConfig, key as String)
    } as String

fun getStringResValue(parameter: StringResParameter, context: Context): String =
    FeatureParamsKt.getStringResValue(parameter, context)
