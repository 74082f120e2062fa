package mvp;

import android.os.Bundle;

/**
 * Delegate Interface for activities to implement Model View Presenter
 */
public interface ActivityMvpDelegate {


    /**
     * In ActivityMvpDelegateImpl only onCreate and onDestroy do work; the other lifecycle methods
     * are empty.
     */
    void onContentChanged();

    void onCreate(Bundle bundle);

    void onDestroy();

    void onPause();

    void onResume();

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onStart();

    void onStop();

    void onRestart();

    /**
     * May return the retained instances (e.g. presenter) as your activity might be configuration changed
     *
     * @return the retained state, or null if there is nothing to retain
     */
    Object onRetainCustomNonConfigurationInstance();

}
