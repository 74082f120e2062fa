package notation;

import model.Notation;

/**
 * A character written in braces: it is always written to the formatted text and to the extracted
 * value. Typing it uses the input character up; any other input character is kept for the next
 * notation.
 */
public final class FixedCharNotation extends Notation {
    public final char character;

    public FixedCharNotation(Notation child, char character) {
        super(child);
        this.character = character;
    }

    @Override
    public Next accept(char input) {
        return new Next(child, character, input == character, character);
    }

    @Override
    public boolean acceptsEnd() {
        return false;
    }
}
