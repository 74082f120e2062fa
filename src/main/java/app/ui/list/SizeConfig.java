/*
 * Holds mutable size limits as plain fields with getters and setters: a scale range, a minimum
 * width and height, and a line cap. Nothing here validates the values, so a minimum may exceed its
 * maximum, and every field is zero until it is set.
 */
package app.ui.list;

public final class SizeConfig {

    public float minScale;
    public float maxScale;
    public int minWidth;
    public int minHeight;
    public int maxLines;

    public final float getMinScale() {
        return this.minScale;
    }

    public final float getMaxScale() {
        return this.maxScale;
    }

    public final int getMinHeight() {
        return this.minHeight;
    }

    public final int getMaxLines() {
        return this.maxLines;
    }

    public final int getMinWidth() {
        return this.minWidth;
    }

    public final void setMinScale(float f) {
        this.minScale = f;
    }

    public final void setMaxScale(float f) {
        this.maxScale = f;
    }

    public final void setMinHeight(int i) {
        this.minHeight = i;
    }

    public final void setMaxLines(int i) {
        this.maxLines = i;
    }

    public final void setMinWidth(int i) {
        this.minWidth = i;
    }
}
