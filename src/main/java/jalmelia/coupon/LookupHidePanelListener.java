/*
 * Handles the choices from an ignore-location dialog. Confirming saves the location panel as not
 * visible and hides the sliding panel. Cancelling only closes the dialog.
 */
package jalmelia.coupon;

import com.telvavio.ui.IgnoreDialogListener;
import com.telvavio.ui.IgnoreLocationDialog;
import com.telvavio.preferences.AppPreferences;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

class LookupHidePanelListener implements IgnoreDialogListener {
    final LookupActivity activity;
    final IgnoreLocationDialog dialog;

    LookupHidePanelListener(LookupActivity lookupActivity, IgnoreLocationDialog ignoreLocationDialog) {
        this.activity = lookupActivity;
        this.dialog = ignoreLocationDialog;
    }

    @Override
    public void onCancel() {
        // dismissAllowingStateLoss lets the dialog close even after the activity has saved its
        // state.
        this.dialog.dismissAllowingStateLoss();
    }

    @Override
    public void onConfirm(boolean checked) {
        // The checked argument is never read. The hidden state is saved first and then applied to
        // the sliding panel.
        AppPreferences.getInstance(this.activity).setLocationPanelVisible(false);
        this.activity.mSlidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        this.dialog.dismissAllowingStateLoss();
    }

    /**
     * Does nothing, so a plain dismissal leaves both the panel and the preference as they were.
     */
    @Override
    public void onDismiss() {
    }
}
