@file:JvmName("LogTagExtensionsKt")

package app.ui.inflation

/** `logTag` for Kotlin callers: the owner's log tag as LogTags.tagOf gives it (its @LogTag, else its class name). */
val Any.logTag: String
    get() = LogTags.tagOf(this)
