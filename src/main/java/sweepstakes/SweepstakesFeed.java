package sweepstakes;

import java.util.List;

/**
 * One load of the sweepstakes list: the entries parsed from the configured content source.
 */
public final class SweepstakesFeed {
    private final List<Object> items;

    public SweepstakesFeed(List<Object> items) {
        this.items = items;
    }

    public List<Object> getItems() {
        return items;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }
}
