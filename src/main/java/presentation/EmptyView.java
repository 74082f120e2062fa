package presentation;

/**
 * A screen that shows an empty state in place of its content when there is nothing to show.
 */
public interface EmptyView {
    void setEmptyVisible(boolean visible);
}
