package nearplaces;

import java.util.Collection;

/**
 * The screen listing the stores near a point, as its presenter drives it: the stores, the loading
 * indicator, and an empty state (icon, title and subtitle resources).
 */
public interface NearPlacesView {

    void showStores(Collection items);

    void setEmptyState(int icon, int title, int subtitle);

    void setEmptyStateVisible(boolean visible);

    void setLoadingIndicatorVisible(boolean visible);

    void setContentVisible(boolean visible);
}
