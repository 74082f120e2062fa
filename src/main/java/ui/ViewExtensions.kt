@file:JvmName("ViewExtensionsKt")

package ui

import android.content.Context
import android.view.View
import android.widget.EditText
import androidx.lifecycle.AndroidViewModel

// Kotlin callers write view.setGone() / show() / setVisible(flag) with `import ui.setGone` etc.; the
// visibility rules themselves stand in the Java class ui.ViewKt, which these forward to.

fun View.setGone() = ViewKt.setGone(this)

fun View.show() = ViewKt.show(this)

fun View.setVisible(visible: Boolean) = ViewKt.setVisible(this, visible)

fun View.setInvisible() = ViewKt.setInvisible(this)

fun View.isVisible(): Boolean = ViewKt.isVisible(this)

/** Types `onChange(text)` as the user edits; text is never null (""). */
fun EditText.onTextChanged(onChange: (String) -> Unit) = EditTextKt.addOnTextChanged(this, onChange)

/** The application context of a view model, for `getAppContext()` and `getAppContext(viewModel)`. */
@JvmName("appContextOf")
fun AndroidViewModel.getAppContext(): Context = IntentExtrasKt.getAppContext(this)

fun getAppContext(viewModel: AndroidViewModel): Context = IntentExtrasKt.getAppContext(viewModel)

val AndroidViewModel.appContext: Context
    @JvmName("appContextProperty") get() = IntentExtrasKt.getAppContext(this)
