package log

import app.log.Logger

/**
 * Top-level logging calls of the Kotlin workers (BackupJob, WidgetUpdateTask); each hands on to
 * the app's Logger.
 */
fun forDebug(tag: String, message: String) {
    Logger.debug(tag, message)
}

fun logException(throwable: Throwable) {
    Logger.logException(throwable)
}

fun logExceptionForTag(tag: String, throwable: Throwable) {
    Logger.logExceptionForTag(tag, throwable)
}
