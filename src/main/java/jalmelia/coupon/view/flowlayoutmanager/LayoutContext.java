/*
 * Pairs a FlowLayoutOptions with a count of items on the current line. clone copies the options
 * into a new object, while fromLayoutOptions stores the given options as they are and leaves the
 * count at zero.
 */
package jalmelia.coupon.view.flowlayoutmanager;

public class LayoutContext {
    public static LayoutContext clone(LayoutContext context) {
        LayoutContext clone = new LayoutContext();
        clone.currentLineItemCount = context.currentLineItemCount;
        clone.layoutOptions = FlowLayoutOptions.clone(context.layoutOptions);
        return clone;
    }

    public static LayoutContext fromLayoutOptions(FlowLayoutOptions layoutOptions) {
        LayoutContext context = new LayoutContext();
        // The caller's options object is kept, not copied, so later edits to it show through this
        // context.
        context.layoutOptions = layoutOptions;
        return context;
    }

    public int currentLineItemCount;
    public FlowLayoutOptions layoutOptions;
}
