/*
 * Static setters that assign appState and settingsStore on a given BaseScreenActivity by writing
 * its public fields directly, without any null checks.
 */
package app.ui.base;

import config.RemoteConfig;

import app.settings2.AppPreferences;

public abstract class ScreenFieldSetters {

    public static void setAppState(final BaseScreenActivity screenActivity, final RemoteConfig appState) {
        screenActivity.appState = appState;
    }

    public static void setSettingsStore(final BaseScreenActivity screenActivity, final AppPreferences settingsStore) {
        screenActivity.settingsStore = settingsStore;
    }
}
