/*
 * Turns a mask format string into a chain of Notation objects by recursing over it one character
 * at a time, each call parsing the rest and wrapping that result. '[' and '{' switch on a mode
 * that later characters inherit, ']' and '}' switch back to plain mode, and a backslash escapes
 * the next bracket or backslash. Plain characters become OptionalNotation, brace characters
 * FixedCharNotation, and bracket characters composite or repeat notations or a custom-notation
 * lookup.
 */
package mask;

import java.util.Iterator;
import java.util.List;

import model.Notation;

import notation.CompositeNotation;
import notation.EmptyNotation;
import notation.FixedCharNotation;
import notation.OptionalNotation;
import notation.RepeatNotation;

import support.ElementCheck;

/**
 * Utility class to parse the expression represented as String
 * into {@link Notation} class. Supports brackets parsing.
 */
public final class MaskParser {

    /**
     * Custom notations each of that is an association between character and its meaning.
     */
    public final List customNotations;

    /**
     * The list reference is stored as given and is only iterated by the custom lookups.
     */
    public MaskParser(List customNotations) {
        this.customNotations = customNotations;
    }

    public final Notation parse(String formatString) {
        // The string is normalized first, and parsing starts in plain mode with no previous
        // character.
        return parseNotations(new BracketPatternNormalizer().normalize(formatString), false, false, null);
    }

    /**
     * Parses expression and returns it as {@link Notation}.
     */
    public final Notation parseNotations(String formatString, boolean fromBracket, boolean fromBrace, Character prevChar) {
        // The end of the string ends the chain with an EmptyNotation.
        if (formatString.length() == 0) {
            return new EmptyNotation();
        }

        char currentChar = formatString.charAt(0);
        // A preceding backslash escapes the bracket and backslash characters
        boolean escaped = prevChar != null && prevChar == '\\';

        // Opening and closing brackets emit no notation; they only set the mode for the rest of
        // the string. Example: "[0]" gives '[', then a DigitCharClass composite, then ']' and an
        // EmptyNotation.
        if (currentChar == '[' && !escaped) {
            return parseNotations(formatString.substring(1), true, false, currentChar);
        }
        if (currentChar == '{' && !escaped) {
            return parseNotations(formatString.substring(1), false, true, currentChar);
        }
        if (currentChar == ']' && !escaped) {
            return parseNotations(formatString.substring(1), false, false, currentChar);
        }
        if (currentChar == '}' && !escaped) {
            return parseNotations(formatString.substring(1), false, false, currentChar);
        }
        // An unescaped backslash emits nothing and keeps the current mode, passing itself as
        // prevChar so the next character counts as escaped.
        if (currentChar == '\\' && !escaped) {
            return parseNotations(formatString.substring(1), fromBracket, fromBrace, currentChar);
        }

        // Example: "[09]" yields a CompositeNotation with DigitCharClass wrapping a RepeatNotation
        // with DigitRangeClass, which wraps the EmptyNotation after ']'. Escaping makes no
        // difference here for '0', 'A' or the other class characters.
        if (fromBracket) {
            switch (currentChar) {
                case '0':
                    return new CompositeNotation(
                            parseNotations(formatString.substring(1), true, false, currentChar),
                            new CompositeNotation.CharacterClass.DigitCharClass()
                    );
                case 'A':
                    return new CompositeNotation(
                            parseNotations(formatString.substring(1), true, false, currentChar),
                            new CompositeNotation.CharacterClass.UpperCaseCharClass()
                    );
                case '_':
                    return new CompositeNotation(
                            parseNotations(formatString.substring(1), true, false, currentChar),
                            new CompositeNotation.CharacterClass.UnderscoreDashClass()
                    );
                // An ellipsis ends the chain: nothing after it is parsed, and its class comes from
                // the character before it, so in "[0…]" the previous '0' gives DigitCharClass.
                case '\u2026':
                    return new CompositeNotation(
                            getTokenForCharacter(prevChar)
                    );
                case '9':
                    return new RepeatNotation(
                            parseNotations(formatString.substring(1), true, false, currentChar),
                            new RepeatNotation.CharacterRange.DigitRangeClass()
                    );
                case 'a':
                    return new RepeatNotation(
                            parseNotations(formatString.substring(1), true, false, currentChar),
                            new RepeatNotation.CharacterRange.LowerCaseRangeClass()
                    );
                case '-':
                    return new RepeatNotation(
                            parseNotations(formatString.substring(1), true, false, currentChar),
                            new RepeatNotation.CharacterRange.DashClass()
                    );
                // Any other character inside brackets goes to the custom-notation lookup.
                default:
                    return parseCustomNotation(currentChar, formatString);
            }
        }

        if (fromBrace) {
            // A backslash that reaches this point was escaped, so null is passed as prevChar to
            // keep it from escaping the next character; plain mode below does the same.
            return new FixedCharNotation(
                    parseNotations(formatString.substring(1), false, true, currentChar == '\\' ? null : currentChar),
                    currentChar
            );
        }

        return new OptionalNotation(
                parseNotations(formatString.substring(1), false, false, currentChar == '\\' ? null : currentChar),
                currentChar
        );
    }

    /**
     * Finds notation with given character.
     * Throws {@link UnmatchedNotationException} if there are no custom notations.
     */
    public final Notation parseCustomNotation(char character, String formatString) {
        Iterator iterator = customNotations.iterator();
        if (iterator.hasNext()) {
            ElementCheck.check(iterator.next());
            throw null;
        }
        throw sneakyThrow(new UnmatchedNotationException());
    }

    /**
     * Maps the character before an ellipsis to a built-in class; null or any unlisted character
     * falls through to the custom lookup.
     */
    public final CompositeNotation.CharacterClass getTokenForCharacter(Character character) {
        if (character != null) {
            switch (character) {
                case '0':
                case '9':
                    return new CompositeNotation.CharacterClass.DigitCharClass();
                case 'A':
                case 'a':
                    return new CompositeNotation.CharacterClass.UpperCaseCharClass();
                case '_':
                case '-':
                case '\u2026':
                case '[':
                    return new CompositeNotation.CharacterClass.UnderscoreDashClass();
                default:
                    break;
            }
        }
        return getCustomTokenForCharacter(character);
    }

    /**
     * Gets appropriate character class for given character.
     * Throws {@link UnmatchedNotationException} if there are no custom notations.
     */
    public final CompositeNotation.CharacterClass getCustomTokenForCharacter(Character character) {
        Iterator iterator = ((Iterable) customNotations).iterator();
        if (iterator.hasNext()) {
            ElementCheck.check(iterator.next());
            throw null;
        }
        throw sneakyThrow(new UnmatchedNotationException());
    }

    /**
     * Throws the given checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked, so a checked exception escapes without a throws
        // clause; the RuntimeException return type lets callers write throw sneakyThrow(...) as a
        // terminating statement.
        throw (T) thrown;
    }

    /**
     * Can't find that notation.
     */
    public static final class UnmatchedNotationException extends Exception {}
}
