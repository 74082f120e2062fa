/*
 * Contract that takes incoming intents and activity results and exposes the resulting callbacks as
 * an Observable.
 */
package session.state;

import android.content.Intent;

import io.reactivex.rxjava3.core.Observable;

public interface ActivityResultHandler {
    Observable getCallbacks();

    void handleIntent(Intent intent);

    void handleResult(int i, int i2, Intent intent);
}
