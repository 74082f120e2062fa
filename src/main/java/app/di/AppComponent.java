package app.di;

import android.content.Context;

/**
 * The application's component as code reaches it from any Context: the Application hands it out
 * through AppComponentProvider. from, get and of are the same look-up under the names the callers use.
 */
public interface AppComponent extends app.di2.AppComponent {

    /** The app's network client (cache, logging, user agent). */
    okhttp3.OkHttpClient getOkHttpClient();

    static AppComponent from(Context context) {
        return ((AppComponentProvider) context.getApplicationContext()).getAppComponent();
    }

    static AppComponent get(Context context) {
        return from(context);
    }

    static AppComponent of(Context context) {
        return from(context);
    }
}
