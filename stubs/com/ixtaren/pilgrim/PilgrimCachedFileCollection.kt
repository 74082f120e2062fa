/*
 * Stand-in for the visit-detection SDK's cached files (not served by any registry): the saved state
 * of the stop-detection strategy, as JSON, or null when none was saved.
 */
package com.ixtaren.pilgrim

import android.content.Context
import java.io.File

internal object PilgrimCachedFileCollection {
    private const val RADAR_MOTION_STATE = "radar_motion_state.json"

    @JvmStatic
    fun loadRadarMotionState(context: Context): String? =
        File(context.filesDir, RADAR_MOTION_STATE).takeIf { it.exists() }?.readText()
}
