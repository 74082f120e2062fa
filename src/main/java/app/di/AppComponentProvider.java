package app.di;

import app.di2.AppComponent;

/**
 * Callers obtain the AppComponent through this interface instead of a concrete type.
 */
public interface AppComponentProvider {
    AppComponent getAppComponent();
}
