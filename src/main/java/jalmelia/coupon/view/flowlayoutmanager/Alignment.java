/*
 * Lists two horizontal alignment values, LEFT and RIGHT, used by FlowLayoutOptions.
 */
package jalmelia.coupon.view.flowlayoutmanager;

public enum Alignment {
    LEFT,
    RIGHT,
}
