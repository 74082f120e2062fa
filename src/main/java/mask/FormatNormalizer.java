package mask;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a format into the one that matches inverted text, so that a mask can be applied from the
 * end of the text: its characters come in reverse order, brackets and braces swap sides, and an
 * escaped character keeps its backslash in front. "+1 [00]{-}\[" becomes "\[{-}[00] 1+".
 */
public final class FormatNormalizer {
    private FormatNormalizer() {}

    public static String normalize(String format) {
        List<String> tokens = new ArrayList<>();
        for (int i = 0; i < format.length(); i++) {
            char c = format.charAt(i);
            if (c == '\\' && i + 1 < format.length()) {
                // The escape and the character it escapes stay together and keep their order.
                tokens.add(format.substring(i, i + 2));
                i++;
            } else {
                tokens.add(String.valueOf(mirrored(c)));
            }
        }
        StringBuilder normalized = new StringBuilder(format.length());
        for (int i = tokens.size() - 1; i >= 0; i--) {
            normalized.append(tokens.get(i));
        }
        return normalized.toString();
    }

    private static char mirrored(char c) {
        switch (c) {
            case '[':
                return ']';
            case ']':
                return '[';
            case '{':
                return '}';
            case '}':
                return '{';
            default:
                return c;
        }
    }
}
