/*
 * Steps through a CaretString's characters by advancing position on each next() call; hasNext and
 * isPositionValid compare that position with the caret index, using a rule set by the caret type.
 */
package mask

import mask.model.CaretString

/**
 *
 * Cursor class that used to iterate over caret string one character at a time.
 *
 */
open class CaretCursor(
        val caretString: CaretString,
        position: Int = 0) {

    var position: Int = position
        private set

    open fun hasNext(): Boolean = position < caretString.index

    open val isPositionValid: Boolean
        get(){
            var valid = true
            when(caretString.type){
                is CaretString.Type.Forward ->
                    if(position >= caretString.index) valid = false
                is CaretString.Type.Backward -> {
                    // Backward accepts a position equal to the caret index: with index 3, position
                    // 3 is valid and position 4 is not.
                    if(position > caretString.index && (position != 0 || caretString.index != 0)) valid = false
                }
            }
            return valid
        }

    open fun next(): Char? {
        if(position >= caretString.string.count()) return null
        return caretString.string.toCharArray()[position++]
    }
}
