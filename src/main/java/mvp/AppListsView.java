package mvp;

/**
 * A list screen: shows its loading indicator while items load and its content once they are there.
 */
public interface AppListsView {
    void setLoading(boolean loading);

    void setContentVisible(boolean visible);
}
