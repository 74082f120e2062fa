package presentation;

/**
 * The empty state's message and picture, given as resource ids (message, image, action; 0 for none).
 */
public interface EmptyStateView {
    void showMessage(int messageRes, int imageRes, int actionRes);
}
