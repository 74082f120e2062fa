/*
 * Stand-in for ML Kit image labeling (com.google.mlkit:image-labeling), which no registry serves.
 * Gives labelers whose process() fails (through the returned Task) with "model unavailable":
 * the on-device labeling model cannot be had here, and no labels are made up.
 * Needs com.google.android.gms:play-services-tasks (Task, Tasks).
 */
package com.google.mlkit.vision.label;

import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.label.defaults.ImageLabelerOptions;

public class ImageLabeling {
    private ImageLabeling() {
    }

    public static ImageLabeler getClient(ImageLabelerOptions options) {
        if (options == null) {
            throw new NullPointerException("options");
        }
        return image -> {
            if (image == null) {
                throw new NullPointerException("image");
            }
            return Tasks.forException(new IllegalStateException("ML Kit stand-in: the image labeling model is unavailable"));
        };
    }
}
