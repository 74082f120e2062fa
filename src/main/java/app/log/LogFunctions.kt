@file:JvmName("LogFunctionsKt")

package app.log

// `import app.log.logDebug` etc. for Kotlin callers; the logging stands in app.log.Logger.

fun logDebug(tag: String, message: String) = Logger.debug(tag, message)

fun logException(throwable: Throwable) = Logger.logException(throwable)
