package com.seldato.kformmaster.model

import android.widget.TextView
import element.FormElement
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import listener.InlineDatePickerListener
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

/**
 * Form inline date picker element
 *
 * @param tag the tag
 */
@Suppress("CanBePrimaryConstructorProperty")
open class FormInlineDatePickerElement @JvmOverloads constructor(tag: Int = -1) :
    FormElement<LocalDateTime>(tag) {


    /**
     * An implementation of the listener.
     */
    private var listener: InlineDatePickerListener? = null

    /**
     * Denotes whether or not the calendar is visible in the inline state.
     */
    var inline = false

    /**
     * Tracks the current selection and notifies the listener when it changes.
     */
    var selection: LocalDate? = null
        set(value) {
            field = value
            // The listener hears every assignment, including null and repeats of the same value.
            listener?.onSelectionChanged(value)

        }

    /**
     * Used when [pickerType] is set to [PickerType.Secondary].  This is a reference redirects back to the "primary" [FormInlineDatePickerElement]
     */
    var secondaryPicker: FormInlineDatePickerElement? = null
        set(value) {
            field = value

            // The back-link is made only if pickerType is already Secondary, so set pickerType
            // before secondaryPicker. The two pickers then reference each other.
            if (pickerType == PickerType.Secondary) {
                value?.secondaryPicker = this
            }
        }

    /**
     * Denotes whether or not the selection should be committed when clicking on a date, as opposed to only selecting the date.
     */
    var autoCommit = false

    var displayFormatter: DateTimeFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL)
        set(value) {
            field = value

            // Changing the formatter re-renders the current value immediately.
            reloadView()
        }

    /**
     * Contains the formatter used for the stored value.
     */
    var valueFormatter: DateTimeFormatter = DateTimeFormatter.ISO_DATE


    var pickerType = PickerType.Primary

    /**
     * Sets the listener that receives the picker events.
     */
    fun setListener(delegate: InlineDatePickerListener) {
        listener = delegate
    }

    /**
     * Passes a committed date to the listener.
     */
    fun dispatchDateTime(dateTime: LocalDateTime) {
        this.listener?.onDateTimeSelected(dateTime)
    }

    /**
     * Updates the view with the value formatted by [displayFormatter].
     */
    override fun reloadView() {
        val v = editView
        // Edit views that are not TextViews are left untouched.
        if (v is TextView) {
            // A null value yields null text, which clears the view.
            val text = value?.format(displayFormatter)
            v.text = text
        }
    }

    /**
     * Notifies when the date has been cleared.
     */
    fun notifyCleared() {
        this.listener?.onCleared()
    }

    enum class PickerType(val type: Int) {
        Primary(1),
        Secondary(2),
    }
}
