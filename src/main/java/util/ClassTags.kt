@file:JvmName("ClassTagsKt")

package util

import annotations.LogTag
import kotlin.reflect.KClass

/**
 * The log tag of a class, as app.ui.inflation.LogTags gives it for the class's instances: its
 * @LogTag (with "[SimpleName]" when includeClassName is set), else its simple name. Fragments
 * shown by class name use it as their fragment tag.
 */
fun KClass<*>.tagOf(): String {
    val tag = java.getAnnotation(LogTag::class.java) ?: return java.simpleName
    return tag.tag + if (tag.includeClassName) "[${java.simpleName}]" else ""
}
