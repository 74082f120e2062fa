package notation;

import model.Notation;

/**
 * A character written outside brackets and braces: it is written to the formatted text whether it
 * is typed or not, and never to the extracted value. Typing it uses the input character up.
 */
public final class OptionalNotation extends Notation {
    public final char character;

    public OptionalNotation(Notation child, char character) {
        super(child);
        this.character = character;
    }

    @Override
    public Next accept(char input) {
        return new Next(child, character, input == character, null);
    }
}
