/*
 * Broadcast receiver that turns any received broadcast into a ConnectionStateChangeEvent on the
 * default EventBus, ignoring the intent's contents, so subscribers get no state attached.
 */
package jalmelia.coupon.receiver;

import org.greenrobot.eventbus.EventBus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jalmelia.coupon.model.event.ConnectionStateChangeEvent;

/**
 * Update connection state
 *
 */
public class ConnectionStateUpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // send event that connection state has changed
        EventBus.getDefault().post(new ConnectionStateChangeEvent());
    }
}
