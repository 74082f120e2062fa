package feed;

import com.google.gson.annotations.SerializedName;

/**
 * One CSS selector of a scraped feed's configuration ({"selector": ..., "attribute": ...}): the
 * elements to pick and, when set, the attribute whose value is read instead of the element's text.
 */
public class FeedSelector {

    @SerializedName("selector")
    private final String selector;

    @SerializedName("attribute")
    private final String attribute;

    public FeedSelector(String selector, String attribute) {
        this.selector = selector;
        this.attribute = attribute;
    }

    public String selector() {
        return selector;
    }

    /** Null when the element's text is read. */
    public String attribute() {
        return attribute;
    }
}
