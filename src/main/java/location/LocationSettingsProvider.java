/*
 * Supplies location-settings check results as an item source. Each observeItems call logs and
 * returns a new Observable, and each subscription to that Observable runs its own settings check
 * through LocationSettingsOnSubscribe.
 */
package location;

import app.items.ItemSource;

import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;

import app.log.Logger;

import app.ui.inflation.LogTags;

import rx.Observable;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class LocationSettingsProvider implements ItemSource {
    @NotNull
    public final SettingsClient settingsClient;

    public LocationSettingsProvider(@NotNull SettingsClient client) {
        Intrinsics.checkNotNullParameter(client, "client");
        this.settingsClient = client;
    }

    @NotNull
    @Override  // app.items.ItemSource
    public Observable<LocationSettingsResponse> observeItems() {
        Logger.debug(LogTags.tagOf(this), "New location settings request has been received");

        Observable<LocationSettingsResponse> res =
                Observable.create(new LocationSettingsOnSubscribe(this.settingsClient, null, 2, null));

        Intrinsics.checkNotNullExpressionValue(res, "create(...)");
        return res;
    }
}
