package expandable;

/**
 * An interface for expandable views.
 */
public interface Expandable {
    /**
     * Implementations must be Views, because ExpandableHelper casts the Expandable to View.
     */
    boolean isExpanded();
}
