package log;

import android.view.View;

import androidx.core.app.SharedElementCallback;

import java.util.List;
import java.util.Map;

import app.log.Logger;

/**
 * The shared-element callback a screen sets for both its enter and exit transitions: it leaves
 * the transition as the framework maps it and logs each step, with the shared element names.
 */
public class TransitionCallback extends SharedElementCallback {
    public static final String TAG = "TransitionCallback";

    @Override
    public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
        super.onMapSharedElements(names, sharedElements);
        Logger.debug(TAG, "onMapSharedElements: names=" + names + ", mapped=" + sharedElements.keySet());
    }

    @Override
    public void onSharedElementStart(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
        super.onSharedElementStart(sharedElementNames, sharedElements, sharedElementSnapshots);
        Logger.debug(TAG, "onSharedElementStart: " + sharedElementNames);
    }

    @Override
    public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
        super.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots);
        Logger.debug(TAG, "onSharedElementEnd: " + sharedElementNames);
    }
}
