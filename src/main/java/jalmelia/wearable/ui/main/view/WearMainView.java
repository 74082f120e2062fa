/*
 * Loading-capable view contract for the home menu, adding no methods.
 */
package jalmelia.wearable.ui.main.view;

import jalmelia.wearable.ui.base.view.WearBaseLoadingView;

public interface WearMainView extends WearBaseLoadingView {
}
