package session.state;

import android.content.Intent;

import t7.w_2;

/**
 * Implementations receive activity results through handleResult and new intents through
 * handleIntent.
 */
public interface ActivityResultHandler {
    w_2 getCallbacks();

    void handleIntent(Intent intent);

    void handleResult(int i, int i2, Intent intent);
}
