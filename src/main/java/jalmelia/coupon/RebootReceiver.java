/*
 * Restarts the app's background services through BrowserLauncher for any broadcast it receives,
 * logging first; the intent's action is not checked.
 */
package jalmelia.coupon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import logging.ErrorLogger;

import browser.BrowserLauncher;

public class RebootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ErrorLogger.logDebug("**** REBOOT RECEIVER FIRED", "Starting service");
        BrowserLauncher.restartServices(context);
    }

}
