/*
 * Attribute id array for the preview view, plus the index of each attribute within it.
 */
package app.camera.preview;

/**
 * Styleable helper for PreviewView
 */
public abstract class PreviewViewStyleable {
  public static final int[] PreviewView = { 0x7f040335, 0x7f0405cf };
  public static final int PreviewView_implementationMode = 0;
  public static final int PreviewView_scaleType = 1;
}
