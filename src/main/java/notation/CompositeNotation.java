package notation;

import model.Notation;

/**
 * A character that must be typed ("[0]", "[A]", "[_]"): a fitting input character is written to
 * the formatted text and to the extracted value, and any other is dropped. Built from an ellipsis
 * ("[0…]"), it takes any number of fitting characters and nothing follows it.
 */
public final class CompositeNotation extends Notation {
    public final CharacterClass characterClass;
    public final boolean elliptical;

    public CompositeNotation(Notation child, CharacterClass characterClass) {
        super(child);
        this.characterClass = characterClass;
        this.elliptical = false;
    }

    public CompositeNotation(CharacterClass characterClass) {
        super(null);
        this.characterClass = characterClass;
        this.elliptical = true;
    }

    @Override
    public Next accept(char input) {
        if (!characterClass.accepts(input)) {
            return null;
        }
        return new Next(elliptical ? this : child, input, true, input);
    }

    @Override
    public boolean acceptsEnd() {
        return elliptical;
    }

    /**
     * The characters that one mandatory place takes. The classes are named after the format
     * character that stands for them.
     */
    public abstract static class CharacterClass {
        public abstract boolean accepts(char character);

        /** "0": a digit. */
        public static final class DigitCharClass extends CharacterClass {
            @Override
            public boolean accepts(char character) {
                return Character.isDigit(character);
            }
        }

        /** "A": a letter, of either case. */
        public static final class UpperCaseCharClass extends CharacterClass {
            @Override
            public boolean accepts(char character) {
                return Character.isLetter(character);
            }
        }

        /** "_": a letter or a digit. */
        public static final class UnderscoreDashClass extends CharacterClass {
            @Override
            public boolean accepts(char character) {
                return Character.isLetterOrDigit(character);
            }
        }
    }
}
