package transition;

import android.app.SharedElementCallback;
import android.view.View;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The main screen's exit shared-element callback: a shared view that is no longer attached (its
 * feed row was scrolled away or recycled while the details screen was open) is dropped from the
 * mapping, so the return transition does not fly to or from a view that is not on screen.
 */
public class ExitTransitionCallback extends SharedElementCallback {

    @Override
    public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
        Iterator<Map.Entry<String, View>> iterator = sharedElements.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, View> entry = iterator.next();
            View view = entry.getValue();
            if (view == null || !view.isAttachedToWindow()) {
                names.remove(entry.getKey());
                iterator.remove();
            }
        }
    }
}
