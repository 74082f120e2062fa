package notation;

import model.Notation;

/**
 * End of a parsed format: it takes no more characters, and input may end here.
 */
public final class EmptyNotation extends Notation {
    public EmptyNotation() {
        super(null);
    }

    @Override
    public Next accept(char character) {
        return null;
    }

    @Override
    public boolean acceptsEnd() {
        return true;
    }
}
