/*
 * Helpers that decode an image scaled down to the device screen and save a square JPEG thumbnail
 * into the public pictures folder. calculateInSampleSize rounds the raw factor from
 * computeRawSampleSize, and decodeForScreen supplies the image's bounds and the display size.
 */
package media.bitmap;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.view.Display;
import android.view.WindowManager;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import app.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class BitmapUtils {

    public static int calculateInSampleSize(
            BitmapFactory.Options options, int width, int height) {
        int initialSize = computeRawSampleSize(options, width, height);

        int roundedSize;
        // Small factors round up to a power of two and larger ones up to a multiple of 8: raw 3
        // gives 4, raw 8 gives 8, raw 10 gives 16, and 0 or 1 give 1.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    public static int computeRawSampleSize(
            BitmapFactory.Options options, int width, int height) {
        double h = options.outHeight;
        double w = options.outWidth;
        long maxNumOfPixels = (long) width * height;
        int minSideLength = Math.min(height, width);
        // The lower bound is the factor that brings the pixel count within width times height, and
        // the upper bound is the largest factor that keeps both sides at least the shorter target
        // side. For a 4000x3000 image and a 1080x1920 screen, lower is ceil(sqrt(12,000,000 /
        // 2,073,600)) = 3 and upper is min(3, 2) = 2, so 3 is returned and later rounded to 4.
        int lowerBound = (maxNumOfPixels < 0L) ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength < 0) ? 128 :
                (int) Math.min(Math.floor(w / minSideLength),
                        Math.floor(h / minSideLength));
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }
        // A negative pixel count or side length switches to the fixed bounds 1 and 128 in place of
        // the computed ones.
        if ((maxNumOfPixels < 0L) &&
                (minSideLength < 0)) {
            return 1;
        } else if (minSideLength < 0) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * Determines best sample size for the device screen
     * and decodes the byte array using that
     *
     * @param context   context
     * @param byteArray byte array
     * @return decoded bitmap
     */
    public static Bitmap decodeForScreen(Context context, byte[] byteArray) {

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions into outWidth and outHeight, from which the
        // sample size is computed against the display size in pixels before the real decode.
        options.inJustDecodeBounds = true;
        options.inMutable = true;
        options.inBitmap = BitmapFactoryInstrumentation.decodeByteArray(byteArray, 0, byteArray.length, options);
        options.inSampleSize = BitmapUtils.calculateInSampleSize(options, size.x, size.y);
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;

        return BitmapFactoryInstrumentation.decodeByteArray(byteArray, 0, byteArray.length, options);
    }

    public static Uri saveToGallery(Context ctx, Bitmap bitmap) {
        String fName = "IMG_";
        String bs = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File pictureFile;

        // The shorter side sets the square, so a 3000x2000 bitmap yields a centred 2000x2000
        // thumbnail.
        int size = bitmap.getHeight() > bitmap.getWidth() ? bitmap.getWidth() : bitmap.getHeight();
        // With OPTIONS_RECYCLE_INPUT the passed bitmap may be recycled, so callers shouldn't draw
        // it afterwards.
        Bitmap ThumbImage = ThumbnailUtils.extractThumbnail(bitmap, size, size, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

        // sub-folder of the public pictures directory, named by a string resource
        File pictureDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ctx.getString(2131951691));

        if (!pictureDir.exists()) {
            // Returns null when the folder is missing and can't be created.
            if (!pictureDir.mkdirs()) {
                return null;
            }
        }

        pictureFile = new File(pictureDir.getPath() + File.separator + fName + bs + ".jpg");

        FileOutputStream fos = null;

        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            ThumbImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);

            fos = new FileOutputStream(pictureFile);
            fos.write(stream.toByteArray());
        } catch (IOException err) {
            Logger.logException(err);
            return null;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException err) {
                // A close failure is only logged, and the file's Uri is still returned.
                Logger.logException(err);
            }
        }

        // The scan broadcast lets the media index pick up the new file; the returned value is a
        // file Uri.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(pictureFile);
        mediaScanIntent.setData(contentUri);
        ctx.sendBroadcast(mediaScanIntent);

        return contentUri;
    }
}
