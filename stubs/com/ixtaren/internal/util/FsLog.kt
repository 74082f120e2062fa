/*
 * Stand-in for the visit-detection SDK's log (not served by any registry): its lines go to
 * android.util.Log.
 */
package com.ixtaren.internal.util

import android.util.Log

object FsLog {
    @JvmStatic
    fun e(message: String, throwable: Throwable) {
        Log.e("Pilgrim", message, throwable)
    }
}
