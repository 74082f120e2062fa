package mask.model;

/**
 * Text being masked together with the caret's place in it. The type tells which side the caret
 * sticks to when the mask inserts characters at its position.
 */
public final class CaretString {
    public final String string;
    /**
     * Index of the caret in string: 0 is before the first character, string.length() after the last.
     */
    public final int index;
    public final Type type;

    public CaretString(String string, int index, Type type) {
        this.string = string;
        this.index = index;
        this.type = type;
    }

    public String getString() {
        return string;
    }

    public int getIndex() {
        return index;
    }

    public Type getType() {
        return type;
    }

    /**
     * The same text read from its end: the characters in reverse order and the caret at the same
     * gap between them, so "ab|c" becomes "c|ba". Inverting twice gives the original back.
     */
    public CaretString inverted() {
        return new CaretString(new StringBuilder(string).reverse().toString(), string.length() - index, type);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof CaretString)) {
            return false;
        }
        CaretString that = (CaretString) other;
        return string.equals(that.string) && index == that.index && type.getClass() == that.type.getClass();
    }

    @Override
    public int hashCode() {
        return (string.hashCode() * 31 + index) * 31 + type.getClass().hashCode();
    }

    @Override
    public String toString() {
        return string.substring(0, index) + "|" + string.substring(index);
    }

    /**
     * Where characters that a mask inserts right at the caret go: after a Forward caret, before a
     * Backward one (see CaretCursor.isPositionValid).
     */
    public abstract static class Type {
        public static final class Forward extends Type {}

        public static final class Backward extends Type {}
    }
}
