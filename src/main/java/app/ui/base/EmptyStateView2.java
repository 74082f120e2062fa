package app.ui.base;

/**
 * The empty state's text and picture, given as resource ids (heading, description, image).
 */
public interface EmptyStateView2 {
    void setEmptyState(int headingRes, int descriptionRes, int imageRes);
}
