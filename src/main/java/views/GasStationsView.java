package views;

import java.util.Collection;

import jalmelia.coupon.model.GasStation;

/**
 * The gas stations screen as its presenter drives it: the stations list, the loading indicator,
 * and an empty state (title, message and action title resources; 0 for none).
 */
public interface GasStationsView {

    void showGasStations(Collection<GasStation> gasStations);

    void showEmptyState(int titleRes, int messageRes, int actionTitleRes);

    void setEmptyStateVisible(boolean visible);

    void setLoading(boolean active);

    void setContentVisible(boolean visible);
}
