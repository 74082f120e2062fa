package nearplaces;

import lifecycle.LifecycleAware;

/**
 * The near-places screen's presenter: loads the stores when the screen starts, and again on a
 * pull-to-refresh.
 */
public interface NearPlacesPresenter extends LifecycleAware {

    void refresh();
}
