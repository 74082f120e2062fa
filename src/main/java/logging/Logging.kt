@file:JvmName("LoggingKt")

package logging

import app.log.Logger
import app.ui.inflation.LogTags as TagReader

// Kotlin callers log with `import logging.debug` etc.; the logging itself stands in app.log.Logger
// (Timber locally, the analytics fan-out for breadcrumbs and errors), which these forward to.

fun debug(tag: String, message: String) = Logger.debug(tag, message)

fun log(tag: String, message: String) = Logger.debug(tag, message)

fun logMessage(tag: String, message: String) = Logger.recordBreadcrumb(tag, message)

fun recordBreadcrumb(tag: String, message: String) = Logger.recordBreadcrumb(tag, message)

fun logError(tag: String, message: String) = Logger.logError(tag, message)

fun logException(throwable: Throwable) = Logger.logException(throwable)

fun logExceptionForTag(tag: String, throwable: Throwable) = Logger.logExceptionForTag(tag, throwable)

/** The owner's log tag: its @LogTag annotation, else its simple class name. */
fun tagOf(owner: Any): String = TagReader.tagOf(owner)
