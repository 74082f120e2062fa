/*
 * Map screen contract whose setData signals that the map is ready.
 */
package jalmelia.wearable.ui.map.view;

import jalmelia.wearable.ui.base.view.WearBaseView;

public interface WearMapView extends WearBaseView {
    void setData();
}
