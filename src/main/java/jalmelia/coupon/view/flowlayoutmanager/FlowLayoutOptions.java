/*
 * Holds mutable flow layout settings: an alignment that defaults to LEFT and a per-line item count
 * that defaults to ITEM_PER_LINE_NO_LIMIT, which is zero.
 */
package jalmelia.coupon.view.flowlayoutmanager;

public class FlowLayoutOptions {
    public Alignment alignment = Alignment.LEFT;
    public int itemsPerLine = ITEM_PER_LINE_NO_LIMIT;

    /**
     * Both fields are an enum and an int, so the copy is fully independent of the source.
     */
    public static FlowLayoutOptions clone(FlowLayoutOptions layoutOptions) {
        FlowLayoutOptions clone = new FlowLayoutOptions();
        clone.alignment = layoutOptions.alignment;
        clone.itemsPerLine = layoutOptions.itemsPerLine;
        return clone;
    }

    public static final int ITEM_PER_LINE_NO_LIMIT = 0;
}
