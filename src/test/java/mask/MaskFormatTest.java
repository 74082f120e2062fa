package mask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import mask.model.CaretString;
import org.junit.Test;

/** A mask shapes typed text, extracts its value, tells whether it is complete and keeps the caret in place. */
public class MaskFormatTest {
    private static final String PHONE = "+1 ([000]) [000]-[00]-[00]";

    private static MaskFormat.MaskResult apply(String format, String text, int caret, CaretString.Type type) {
        return new MaskFormat(format, Collections.emptyList()).applyMask(new CaretString(text, caret, type));
    }

    private static MaskFormat.MaskResult apply(String format, String text, int caret) {
        return apply(format, text, caret, new CaretString.Type.Forward());
    }

    @Test
    public void formatsAndExtractsValue() {
        MaskFormat.MaskResult r = apply(PHONE, "2345678901", 10);
        assertEquals("+1 (234) 567-89-01", r.formattedText.string);
        assertEquals("2345678901", r.extractedValue);
        assertTrue(r.complete);
        // Typed format characters are used up, not doubled.
        assertEquals("+1 (234) 567-89-01", apply(PHONE, "+1 (234) 567-89-01", 18).formattedText.string);
    }

    @Test
    public void dropsUnfittingCharactersAndReportsIncomplete() {
        MaskFormat.MaskResult r = apply(PHONE, "23x4", 4);
        assertEquals("+1 (234", r.formattedText.string);
        assertEquals("234", r.extractedValue);
        assertFalse(r.complete);
    }

    @Test
    public void classesOptionalPlacesFixedCharsAndEllipsis() {
        assertEquals("ab-1", apply("[AA]-[0]", "ab1", 3).formattedText.string);
        assertEquals("", apply("[0]", "a", 1).formattedText.string);
        // "[9]" may be skipped: the value is complete without it.
        MaskFormat.MaskResult optional = apply("[0][9]", "5", 1);
        assertEquals("5", optional.formattedText.string);
        assertTrue(optional.complete);
        // Braced characters go to the value too, free ones do not.
        assertEquals("#123", apply("{#}[00]-[0]", "123", 3).extractedValue);
        assertEquals("#12-3", apply("{#}[00]-[0]", "123", 3).formattedText.string);
        // The ellipsis takes any number of characters of the class before it.
        MaskFormat.MaskResult many = apply("[0…]", "1234567", 7);
        assertEquals("1234567", many.extractedValue);
        assertTrue(many.complete);
    }

    @Test
    public void caretMovesOverInsertedAndDroppedCharacters() {
        // Caret after "23" in the raw text: "+1 (" is inserted before it.
        assertEquals(6, apply(PHONE, "2345", 2).formattedText.index);
        // A dropped character before the caret moves it back.
        assertEquals(6, apply(PHONE, "2x345", 3).formattedText.index);
        // Characters inserted right at the caret go after a Forward caret, before a Backward one.
        assertEquals(7, apply(PHONE, "2345", 3).formattedText.index);
        assertEquals(9, apply(PHONE, "2345", 3, new CaretString.Type.Backward()).formattedText.index);
    }

    @Test
    public void cachedFormatMatchesFromTheEndAndIsShared() {
        CachedMaskFormat money = CachedMaskFormat.FACTORY.getOrCreate("[09] EUR", Collections.emptyList());
        MaskFormat.MaskResult r = money.applyMask(new CaretString("7", 1, new CaretString.Type.Forward()));
        assertEquals("7 EUR", r.formattedText.string);
        assertEquals("7", r.extractedValue);
        assertEquals(1, r.formattedText.index);
        assertTrue(money == CachedMaskFormat.FACTORY.getOrCreate("[09] EUR", Collections.emptyList()));
    }

    @Test
    public void parserBuildsNotationChainAndHonoursEscapes() {
        MaskParser parser = new MaskParser(Collections.emptyList());
        model.Notation n = parser.parse("[09]");
        assertTrue(n instanceof notation.CompositeNotation);
        assertTrue(n.child instanceof notation.RepeatNotation);
        assertTrue(n.child.child instanceof notation.EmptyNotation);
        // An escaped bracket is a plain character; braces make fixed characters.
        model.Notation escaped = parser.parse("\\[{x}");
        assertEquals('[', ((notation.OptionalNotation) escaped).character);
        assertEquals('x', ((notation.FixedCharNotation) escaped.child).character);
        assertTrue(escaped.child.child instanceof notation.EmptyNotation);
    }

    @Test
    public void parserRejectsNestedBracketsAndUnknownCharacters() {
        assertThrows(MaskParser.UnmatchedNotationException.class, () -> new MaskFormat("[0[0]]", Collections.emptyList()));
        // "X" is no built-in class and there are no custom notations.
        assertThrows(MaskParser.UnmatchedNotationException.class, () -> new MaskFormat("[X]", Collections.emptyList()));
    }

    @Test
    public void normalizerSplitsAndSortsBracketClasses() {
        BracketPatternNormalizer n = new BracketPatternNormalizer();
        assertEquals("[09][Aa]", n.normalize("[90aA]"));
        assertEquals("[9][a][0]", n.normalize("[9a0]"));
        assertEquals("[_-]", n.normalize("[-_]"));
        assertEquals("+1 [09]{-}", n.normalize("+1 [90]{-}"));
        assertEquals("\\[{-}[00] 1+", FormatNormalizer.normalize("+1 [00]{-}\\["));
    }
}
