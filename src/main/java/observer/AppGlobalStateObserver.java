package observer;

import app.log.Logger;

/**
 * Follows whether any screen of the app is in front: every screen reports its pause and resume, and
 * the app counts as in the background once the last resumed screen pauses.
 */
public class AppGlobalStateObserver {
    private static final String TAG = "AppGlobalStateObserver";

    private int resumedScreens;

    public synchronized void onAppResumed() {
        resumedScreens++;
        if (resumedScreens == 1) {
            Logger.debug(TAG, "app in foreground");
        }
    }

    public synchronized void onAppPaused() {
        if (resumedScreens > 0) {
            resumedScreens--;
        }
        if (resumedScreens == 0) {
            Logger.debug(TAG, "app in background");
        }
    }
}
