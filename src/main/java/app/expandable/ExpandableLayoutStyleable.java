/*
 * Holds an attribute array for ExpandableLayout and the index of each named attribute inside it,
 * for reading styled values by position.
 */
package app.expandable;

public abstract class ExpandableLayoutStyleable {
    public static final int[] ExpandableLayout = { 16842948, 2130969157, 2130969158, 2130969159 };
    /**
     * Each index is a position in the ExpandableLayout array, so these four values must follow the
     * order of its entries.
     */
    public static final int ExpandableLayout_android_orientation;
    public static final int ExpandableLayout_el_duration;
    public static final int ExpandableLayout_el_expanded;
    public static final int ExpandableLayout_el_parallax;
    
    static {
        ExpandableLayout_android_orientation = 0;
        ExpandableLayout_el_duration = 1;
        ExpandableLayout_el_expanded = 2;
        ExpandableLayout_el_parallax = 3;
    }
}
