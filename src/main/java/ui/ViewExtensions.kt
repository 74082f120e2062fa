@file:JvmName("ViewExtensionsKt")

package ui

import android.view.View

// Kotlin callers write view.setGone() / show() / setVisible(flag) with `import ui.setGone` etc.; the
// visibility rules themselves stand in the Java class ui.ViewKt, which these forward to.

fun View.setGone() = ViewKt.setGone(this)

fun View.show() = ViewKt.show(this)

fun View.setVisible(visible: Boolean) = ViewKt.setVisible(this, visible)
