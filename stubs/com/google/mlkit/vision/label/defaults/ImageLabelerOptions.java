/*
 * Stand-in for ML Kit image labeling (com.google.mlkit:image-labeling), which no registry serves.
 * The options of the default (on-device) labeler.
 */
package com.google.mlkit.vision.label.defaults;

public class ImageLabelerOptions {
    private final float confidenceThreshold;

    ImageLabelerOptions(float confidenceThreshold) {
        this.confidenceThreshold = confidenceThreshold;
    }

    public static class Builder {
        private float confidenceThreshold = 0.5f;

        public Builder() {
        }

        public Builder setConfidenceThreshold(float threshold) {
            if (threshold < 0f || threshold > 1f) {
                throw new IllegalArgumentException("Threshold value must be in range [0, 1].");
            }
            this.confidenceThreshold = threshold;
            return this;
        }

        public ImageLabelerOptions build() {
            return new ImageLabelerOptions(confidenceThreshold);
        }
    }
}
