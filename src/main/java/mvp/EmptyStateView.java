package mvp;

/**
 * The empty state's text and picture, given as resource ids (title, detail, image).
 */
public interface EmptyStateView {
    void showEmptyState(int titleRes, int detailRes, int imageRes);
}
