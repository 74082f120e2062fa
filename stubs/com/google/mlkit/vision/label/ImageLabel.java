/*
 * Stand-in for ML Kit image labeling (com.google.mlkit:image-labeling), which no registry serves.
 * One label found in an image (the stand-in has no model, so it finds none).
 */
package com.google.mlkit.vision.label;

public class ImageLabel {
    private final String text;
    private final float confidence;

    ImageLabel(String text, float confidence) {
        this.text = text;
        this.confidence = confidence;
    }

    public String getText() {
        return text;
    }
}
