/*
 * Declares one accessor through which an implementing object hands out its AppComponent.
 */
package app.di;


public interface AppComponentProvider {
    AppComponent getAppComponent();
}
