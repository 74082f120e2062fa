/*
 * Lists the fragment lifecycle hooks, from onAttach through onViewCreated to onDetach, for an MVP
 * delegate of a fragment, parallel to ActivityMvpDelegate for activities.
 */
package mvp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public interface FragmentMvpDelegate {

    void onActivityCreated(Bundle savedInstanceState);

    void onAttach(Activity activity);

    void onCreate(Bundle bundle);

    void onDestroy();

    void onDestroyView();

    void onDetach();

    void onPause();

    void onResume();

    void onSaveInstanceState(Bundle outState);

    void onStart();

    void onStop();

    void onViewCreated(View view, Bundle savedInstanceState);
}
