/*
 * Stand-in for ML Kit image labeling (com.google.mlkit:image-labeling), which no registry serves.
 * A labeler; process() fails, as the on-device labeling model cannot be had here.
 * Needs com.google.android.gms:play-services-tasks (Task).
 */
package com.google.mlkit.vision.label;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;

public interface ImageLabeler {
    Task<List<ImageLabel>> process(InputImage image);
}
