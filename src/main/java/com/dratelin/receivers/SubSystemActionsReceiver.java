/*
 * Reacts to two system broadcasts. After boot it initializes preferences and restarts scanning
 * through ScanScheduler. When the Bluetooth state changes, it reports the new state as an event
 * and then starts or postpones scanning to match.
 */
package com.dratelin.receivers;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dratelin.ScanScheduler;
import com.dratelin.data.AppPrefs;
import com.dratelin.exceptions.BluetoothStateException;
import com.dratelin.util.AppUtils;
import com.dratelin.util.Logger2;
import com.dratelin.model.commonpayload.Event;

public class SubSystemActionsReceiver extends BroadcastReceiver
{
  private static final String TAG = SubSystemActionsReceiver.class.getSimpleName();

  @Override public void onReceive(Context context, Intent intent)
  {
    // The action constant is on the left of equals, so a null action matches neither branch and
    // the broadcast is ignored.
    if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction()))
    {
      // Let's load the prefs to make sure we initialize the app.
      AppPrefs.init(context);
      // Start scanning again
      ScanScheduler.getInstance(context).startScan();
    }
    else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction()))
    {
      // -1 marks a missing extra, and then the state is read through AppUtils instead. If that
      // read throws, the app is shut down rather than reporting an unknown state.
      int btState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
      if(btState == -1)
      {
        try
        {
          btState = AppUtils.getBluetoothState(context);
        }
        catch (BluetoothStateException ex)
        {
          Logger2.warn(context, TAG, "Shutting down due to BTStateException");
          AppUtils.shutdown(context.getApplicationContext());
          return;
        }
        catch (NoClassDefFoundError ex)
        {
          Logger2.warn(context, TAG, "Shutting down due to BluetoothManager class found.");
          AppUtils.shutdown(context.getApplicationContext());
          return;
        }
      }

      // The event is sent for whatever state arrived, off and turning off included. Only on and
      // turning on restart scanning; any other state postpones it.
      AppUtils.sendStateEvent(context, Event.CodeType.BLUETOOTH_STATE, btState);
      // If we are turning on, may as well try the scan startup.
      if ((btState == BluetoothAdapter.STATE_TURNING_ON) || (btState == BluetoothAdapter.STATE_ON))
      {
        ScanScheduler.getInstance(context).startScan();
      }
      else
      {
        // Otherwise postpone the scan startup
        ScanScheduler.getInstance(context).postponeScan();
      }
    }
  }
}
