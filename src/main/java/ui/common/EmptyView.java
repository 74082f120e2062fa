package ui.common;

/**
 * A screen that shows an empty state in place of its content when there is nothing to show.
 */
public interface EmptyView {
    void setEmptyStateVisible(boolean visible);
}
