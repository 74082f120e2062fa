@file:JvmName("TagsKt")

package tags

import app.ui.inflation.LogTags

// `tagOf(this)` and `tagOf()` both give the owner's log tag (its @LogTag annotation, else its
// simple class name).

fun tagOf(owner: Any): String = LogTags.tagOf(owner)

@JvmName("tagOfReceiver")
fun Any.tagOf(): String = LogTags.tagOf(this)
