/*
 * Cursor starting at position 0, valid while its position does not exceed the caret string's
 * index.
 */
package mask;

import mask.model.CaretString;

public final class CaretAtEnd extends CaretCursor {

    public CaretAtEnd(CaretString caretString) {
        super(caretString, 0);
    }

    @Override
    public boolean isPositionValid() {
        return getPosition() <= getCaretString().getIndex();
    }


}
