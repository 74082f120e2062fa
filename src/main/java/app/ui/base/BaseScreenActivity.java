package app.ui.base;

import config.RemoteConfig;

import app.settings2.AppPreferences;

/**
 * Adds two public fields that are filled from outside, through ScreenFieldSetters. Both stay null
 * until set.
 */
public abstract class BaseScreenActivity extends ObservingActivity {

    public RemoteConfig appState;
    /** Хранилище настроек приложения **/
    public AppPreferences settingsStore;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // обратный колбэк на запрос пермишенов, ничего не делаем
    }
}
