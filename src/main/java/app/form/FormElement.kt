/*
 * Renders a form row around a single-line editable text field. The renderer lambda looks up the
 * row's views, passes them to the bind helpers, and fills the field's value, hint and optional
 * input settings. Tapping the row runs the model's click action, focuses the field, puts the
 * cursor at the end and opens the keyboard.
 */
package app.form

import app.resources.FormIds
import app.resources.FormLayoutIds
import app.render.ElementRenderer
import app.ui.list.FormBuilder

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView

import com.seldato.kformmaster.widget.ClearableEditText

class FormElement(
  val formBuilder: FormBuilder,
  val elementId: Int?
) : FormElementBase() {
  /**
   * A null elementId falls back to the default form_element layout.
   */
  val element = ElementRenderer(elementId ?: FormLayoutIds.form_element, FormElementModel::class.java) { model, finder, _ ->
    val itemTitle = finder.findViewById<View>(FormIds.formElementTitle) as? AppCompatTextView
    val mainLayout = finder.findViewById<View>(FormIds.formElementMainLayout) as? LinearLayout
    val errorTextView = finder.findViewById<View>(FormIds.formElementError) as? AppCompatTextView
    val divider = finder.findViewById<View>(FormIds.formElementDivider) as? View

    val containerView = finder.containerView
    val editTextValue: ClearableEditText = finder.findViewById(FormIds.formElementValue)

    bindViews(model, divider, itemTitle, errorTextView, containerView, mainLayout, editTextValue)

    editTextValue.setText(model.value)
    // A null hint becomes empty, so any hint already on the field is cleared.
    editTextValue.hint = model.hint ?: ""
    editTextValue.maxLines = 1

    // Input type and IME options are applied only when the model sets them.
    model.inputType?.also(editTextValue::setRawInputType)
    model.imeOptions?.also(editTextValue::setImeOptions)

    bindItemClick(model, editTextValue, containerView)
    bindFormBuilder(model, formBuilder)
    bindState(model, formBuilder)
    bindStyle(model, formBuilder)
    bindValidation(model)

    // Tapping the field itself only runs clickAction, skipping the focus and keyboard steps of the
    // row listener.
    editTextValue.setOnClickListener { model.clickAction?.invoke() }
  }

  fun bindItemClick(
    model: FormElementModel,
    editTextValue: AppCompatEditText,
    itemView: View
  ) {
    // Clicking the row focuses the field, moves the cursor to the end and opens the keyboard
    itemView.setOnClickListener {
      model.clickAction?.invoke()
      editTextValue.requestFocus()
      val manager = itemView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
      // Setting the selection to the text length puts the cursor after the last character, or at 0
      // when the text is null.
      editTextValue.setSelection(editTextValue.text?.length ?: 0)
      manager.showSoftInput(editTextValue, InputMethodManager.SHOW_IMPLICIT)
    }
  }
}
