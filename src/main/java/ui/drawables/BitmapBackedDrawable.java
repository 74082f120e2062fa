/*
 * Draws a single bitmap unscaled at the canvas origin and reports its pixel size as both its
 * intrinsic and minimum size. A null bitmap gives a zero size and draws nothing.
 */
package ui.drawables;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class BitmapBackedDrawable extends Drawable {
    public Bitmap bitmap;
    public Paint paint;

    /**
     * Captured once in the constructor; assigning a new bitmap later does not update them.
     */
    public int width;
    public int height;

    public BitmapBackedDrawable(Bitmap bitmap) {
        super();
        this.bitmap = bitmap;

        if (bitmap != null) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        } else {
            width = 0;
            height = 0;
        }

        paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
    }

    @Override
    public void draw(Canvas canvas) {
        // A recycled bitmap is skipped rather than drawn.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, whatever the bitmap's actual pixels are.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and color filter both go through the shared paint, so they apply to every later
        // draw.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getMinimumWidth() {
        return width;
    }

    @Override
    public int getMinimumHeight() {
        return height;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }
}
