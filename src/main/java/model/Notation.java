package model;

/**
 * One step of a parsed mask format. Each notation holds the one that follows it, so a format
 * parses into a chain that ends in an EmptyNotation.
 */
public abstract class Notation {
    /**
     * The notation that follows this one; null only where the chain ends or a notation repeats
     * itself.
     */
    public final Notation child;

    protected Notation(Notation child) {
        this.child = child;
    }

    /**
     * What this step makes of the next input character, or null when the character does not fit
     * and is dropped.
     */
    public abstract Next accept(char character);

    /**
     * Whether the input may end at this step, that is no character that must be typed is left from
     * here on.
     */
    public boolean acceptsEnd() {
        return child == null || child.acceptsEnd();
    }

    /**
     * Outcome of one step: the notation to go on with, the character written to the formatted text
     * and to the extracted value (each may be null), and whether the input character was used up.
     * When it was not, the same character is offered to the next notation.
     */
    public static final class Next {
        public final Notation notation;
        public final Character insert;
        public final boolean pass;
        public final Character value;

        public Next(Notation notation, Character insert, boolean pass, Character value) {
            this.notation = notation;
            this.insert = insert;
            this.pass = pass;
            this.value = value;
        }
    }
}
