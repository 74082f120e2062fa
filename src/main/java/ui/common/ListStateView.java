package ui.common;

/**
 * The empty state's text and picture, given as resource ids (heading, description, image).
 */
public interface ListStateView {
    void setEmptyState(int headingRes, int descriptionRes, int imageRes);
}
