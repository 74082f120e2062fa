package com.dratelin.receivers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.BroadcastReceiver;
import android.content.pm.PackageManager;

import com.dratelin.services.EventUploadService;
import com.dratelin.services.SetupIntentService;
import com.dratelin.util.AppUtils;

/**
 * Enabled (in the manifest it starts disabled) when the setup or an upload stopped for want of a
 * network. When the network is back it disables itself again and resumes both: the setup and the
 * upload of the queued events.
 */
public class ConnectionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!AppUtils.isNetworkAvailable(context)) {
            return;
        }
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName(context, ConnectionReceiver.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        context.startService(new Intent(context, SetupIntentService.class));
        context.startService(new Intent(context, EventUploadService.class));
    }
}
