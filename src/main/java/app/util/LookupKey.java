/*
 * Immutable holder of a list, a delimiter, a scale, a threshold, a label and a tag, hashed from
 * the delimiter, tag and label only.
 */
package app.util;

import java.util.List;

public class LookupKey {
    public final List items;
    public final char delimiter;
    public final double scale;
    public final double threshold;
    public final String label;
    public final String tag;

    public LookupKey(List items, char delimiter, double scale, double threshold, String label, String tag) {
        this.items = items;
        this.delimiter = delimiter;
        this.scale = scale;
        this.threshold = threshold;
        this.label = label;
        this.tag = tag;
    }

    /**
     * Example: c 'A' (65), tag "a" (97) and label "b" (98) give (2015+97)*31+98 = 65570. Larger
     * values wrap in int arithmetic, and a null tag or label throws.
     */
    public static int hashOf(char c, String tag, String label) {
        return (((c * 31) + tag.hashCode()) * 31) + label.hashCode();
    }

    public List getItems() {
        return this.items;
    }

    public double getThreshold() {
        return this.threshold;
    }

    @Override
    public int hashCode() {
        return hashOf(this.delimiter, this.tag, this.label);
    }
}
