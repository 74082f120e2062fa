package mask;

import java.util.List;

import mask.model.CaretString;

import model.Notation;

/**
 * A parsed mask format that puts typed text into shape: "+1 ([000]) [000]-[0000]" turns "2345678901"
 * into "+1 (234) 567-8901" and extracts "2345678901". Characters that fit no place are dropped, and
 * the caret is moved over what the mask inserts or drops before it.
 */
public class MaskFormat {
    public final List customNotations;
    public final Notation initialNotation;

    public MaskFormat(String format, List customNotations) {
        this.customNotations = customNotations;
        this.initialNotation = new MaskParser(customNotations).parse(format);
    }

    /**
     * The cursor that walks the text; it also tells whether the caret lies beyond the current
     * place.
     */
    public CaretCursor createResult(CaretString text) {
        return new CaretCursor(text, 0);
    }

    public MaskResult applyMask(CaretString text) {
        CaretCursor cursor = createResult(text);
        StringBuilder formatted = new StringBuilder();
        StringBuilder extracted = new StringBuilder();
        int caret = text.getIndex();
        int affinity = 0;
        Notation notation = initialNotation;
        boolean insertionMovesCaret = cursor.isPositionValid();
        boolean deletionMovesCaret = cursor.hasNext();
        Character character = cursor.next();
        while (character != null) {
            Notation.Next next = notation.accept(character);
            if (next == null) {
                // The character is dropped; when it stood before the caret, the caret moves back.
                if (deletionMovesCaret) {
                    caret--;
                }
                insertionMovesCaret = cursor.isPositionValid();
                deletionMovesCaret = cursor.hasNext();
                character = cursor.next();
                affinity--;
                continue;
            }
            notation = next.notation;
            if (next.insert != null) {
                formatted.append(next.insert.charValue());
            }
            if (next.value != null) {
                extracted.append(next.value.charValue());
            }
            if (next.pass) {
                insertionMovesCaret = cursor.isPositionValid();
                deletionMovesCaret = cursor.hasNext();
                character = cursor.next();
                affinity++;
            } else {
                // The mask wrote a character of its own; when that happens before the caret, the
                // caret moves on by one.
                if (insertionMovesCaret && next.insert != null) {
                    caret++;
                }
                affinity--;
            }
        }
        return new MaskResult(new CaretString(formatted.toString(), caret, text.getType()), extracted.toString(), affinity, notation.acceptsEnd());
    }

    /**
     * The formatted text with its caret, the characters that the mask took as the value, how well
     * the text fitted (each used character counts +1, each dropped or inserted one -1), and whether
     * no mandatory character is missing.
     */
    public static final class MaskResult {
        public final CaretString formattedText;
        public final String extractedValue;
        public final int affinity;
        public final boolean complete;

        public MaskResult(CaretString formattedText, String extractedValue, int affinity, boolean complete) {
            this.formattedText = formattedText;
            this.extractedValue = extractedValue;
            this.affinity = affinity;
            this.complete = complete;
        }

        /**
         * The result of masking inverted text, turned back to reading order.
         */
        public MaskResult restored() {
            return new MaskResult(formattedText.inverted(), new StringBuilder(extractedValue).reverse().toString(), affinity, complete);
        }
    }
}
