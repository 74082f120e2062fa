@file:JvmName("TagForKt")

package extensions

import app.ui.inflation.LogTags

/** The owner's log tag: its @LogTag annotation, else its simple class name. */
fun tagFor(owner: Any): String = LogTags.tagOf(owner)
