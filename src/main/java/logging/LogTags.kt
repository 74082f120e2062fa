package logging

import app.ui.inflation.LogTags as TagReader

/** Log tags for Kotlin callers that write `LogTags.of(owner)`. */
object LogTags {
    @JvmStatic
    fun of(owner: Any): String = TagReader.tagOf(owner)
}
