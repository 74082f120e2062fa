/*
 * Stand-in for AndroidX CameraX (androidx.camera:camera-core / camera-view), which no registry
 * serves. There is no camera here: tags attached to a capture request.
 */
package androidx.camera.core.impl;

import android.util.Pair;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TagBundle {
    private static final TagBundle EMPTY = new TagBundle(Collections.<String, Object>emptyMap());

    private final Map<String, Object> tags;

    TagBundle(Map<String, Object> tags) {
        this.tags = tags;
    }

    public static TagBundle emptyBundle() {
        return EMPTY;
    }

    public static TagBundle create(Pair<String, Object> source) {
        Map<String, Object> map = new HashMap<>();
        map.put(source.first, source.second);
        return new TagBundle(Collections.unmodifiableMap(map));
    }
}
