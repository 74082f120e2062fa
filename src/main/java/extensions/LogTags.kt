package extensions

import app.ui.inflation.LogTags as TagReader

/** Log tags for callers that write `LogTags.getTag(owner)`. */
object LogTags {
    @JvmStatic
    fun getTag(owner: Any): String = TagReader.tagOf(owner)
}
