/*
 * Stand-in for ML Kit image labeling (com.google.mlkit:image-labeling), which no registry serves.
 * An image to analyse, with its rotation.
 */
package com.google.mlkit.vision.common;

import android.media.Image;

public class InputImage {
    private final Image mediaImage;
    private final int rotationDegrees;

    InputImage(Image mediaImage, int rotationDegrees) {
        this.mediaImage = mediaImage;
        this.rotationDegrees = rotationDegrees;
    }

    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        if (image == null) {
            throw new NullPointerException("Please provide a valid image");
        }
        if (rotationDegrees != 0 && rotationDegrees != 90 && rotationDegrees != 180 && rotationDegrees != 270) {
            throw new IllegalArgumentException("Invalid rotation. Only 0, 90, 180, 270 are supported currently.");
        }
        return new InputImage(image, rotationDegrees);
    }

}
