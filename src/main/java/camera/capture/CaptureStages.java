package camera.capture;

import androidx.camera.core.impl.V_2;
import androidx.camera.core.impl.X_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class CaptureStages {
    /**
     * Not actually empty: it holds one default X_2 stage, because CaptureStageList rejects empty
     * lists.
     */
    public static V_2 empty() {
        return createStages(new androidx.camera.core.impl.X_2.a_2());
    }

    public static V_2 createStages(X_2... stages) {
        return new CaptureStageList(Arrays.asList(stages));
    }

    public static final class CaptureStageList implements V_2 {
        public final List stages;

        public CaptureStageList(List stages) {
            if (stages == null || stages.isEmpty()) {
                throw new IllegalArgumentException("Cannot set an empty CaptureStage list.");
            }
            // Copies the list, since Arrays.asList is backed by the caller's array, and makes it
            // unmodifiable so a() cannot be changed by callers.
            this.stages = Collections.unmodifiableList(new ArrayList(stages));
        }

        @Override
        public List a() {
            return this.stages;
        }
    }

}
