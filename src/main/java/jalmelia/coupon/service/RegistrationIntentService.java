/*
 * Asks Firebase Cloud Messaging for the device token when an intent arrives and logs whether one
 * came back; this code neither stores the token nor sends it anywhere.
 */
package jalmelia.coupon.service;

import android.app.IntentService;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;

import app.log.Logger;

public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Runnable::run as the executor runs each listener on whatever thread completes the task;
        // an exception thrown while making the calls is caught below.
        try {
            // Read the token result from Firebase once its task completes.
            FirebaseMessaging.getInstance().getToken()
                    .addOnSuccessListener(Runnable::run, token -> {
                        // Verify that we have a token.
                        if (token != null) {
                            Logger.debug("RegistrationIntentService", "FCM token obtained");
                        }
                    })
                    .addOnFailureListener(Runnable::run, Logger::logException);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
