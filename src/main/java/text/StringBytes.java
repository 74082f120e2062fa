package text;

import java.nio.charset.StandardCharsets;

/**
 * Turns text into the bytes that the digest helpers in crypto.digest.Digests hash.
 */
public abstract class StringBytes {
    /**
     * The UTF-8 bytes of text, so that a digest of the same text is the same on every device
     * whatever its default charset. A null text gives null.
     */
    public static byte[] toBytes(String text) {
        if (text == null) {
            return null;
        }
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
