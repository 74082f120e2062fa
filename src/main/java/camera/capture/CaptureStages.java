package camera.capture;

import androidx.camera.core.impl.CaptureBundle;
import androidx.camera.core.impl.CaptureStage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class CaptureStages {
    /**
     * Not actually empty: it holds one default CaptureStage stage, because CaptureStageList rejects empty
     * lists.
     */
    public static CaptureBundle empty() {
        return createStages(new CaptureStage.DefaultCaptureStage());
    }

    public static CaptureBundle createStages(CaptureStage... stages) {
        return new CaptureStageList(Arrays.asList(stages));
    }

    public static final class CaptureStageList implements CaptureBundle {
        public final List stages;

        public CaptureStageList(List stages) {
            if (stages == null || stages.isEmpty()) {
                throw new IllegalArgumentException("Cannot set an empty CaptureStage list.");
            }
            // Copies the list, since Arrays.asList is backed by the caller's array, and makes it
            // unmodifiable so getCaptureStages() cannot be changed by callers.
            this.stages = Collections.unmodifiableList(new ArrayList(stages));
        }

        @Override
        public List getCaptureStages() {
            return this.stages;
        }
    }

}
