package notation;

import model.Notation;

/**
 * A character that may be typed ("[9]", "[a]", "[-]"): a fitting input character is written to the
 * formatted text and to the extracted value; any other is kept for the next notation and nothing is
 * written for this place.
 */
public final class RepeatNotation extends Notation {
    public final CharacterRange characterRange;

    public RepeatNotation(Notation child, CharacterRange characterRange) {
        super(child);
        this.characterRange = characterRange;
    }

    @Override
    public Next accept(char input) {
        if (characterRange.accepts(input)) {
            return new Next(child, input, true, input);
        }
        return new Next(child, null, false, null);
    }

    /**
     * The characters that one optional place takes, named after the format character that stands
     * for them.
     */
    public abstract static class CharacterRange {
        public abstract boolean accepts(char character);

        /** "9": a digit. */
        public static final class DigitRangeClass extends CharacterRange {
            @Override
            public boolean accepts(char character) {
                return Character.isDigit(character);
            }
        }

        /** "a": a letter, of either case. */
        public static final class LowerCaseRangeClass extends CharacterRange {
            @Override
            public boolean accepts(char character) {
                return Character.isLetter(character);
            }
        }

        /** "-": a letter or a digit. */
        public static final class DashClass extends CharacterRange {
            @Override
            public boolean accepts(char character) {
                return Character.isLetterOrDigit(character);
            }
        }
    }
}
