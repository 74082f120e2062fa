package image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;

import jalmelia.coupon.shared.tools.imageloader.ImageLoaderHelper;

/**
 * The app's image loader: puts the image at a url into a view, or hands it back as a bitmap, through
 * Universal Image Loader's one process-wide instance. The app component builds it from the
 * Application, which sets Universal Image Loader up with the configuration of the memory profile
 * (see ImageLoaderHelper); screens that set it up themselves reach it with getInstance().
 */
public class ImageLoader {

    private static volatile ImageLoader instance;

    private final com.nostra13.universalimageloader.core.ImageLoader loader;

    public ImageLoader(Context context) {
        this(ImageLoaderHelper.getImageLoader(context.getApplicationContext()));
    }

    private ImageLoader(com.nostra13.universalimageloader.core.ImageLoader loader) {
        this.loader = loader;
    }

    /**
     * The loader over Universal Image Loader's instance, which must have been set up first (the
     * Application or the screen does it).
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader(com.nostra13.universalimageloader.core.ImageLoader.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * Loads the image at url (http(s)://, file://, content://, assets:// or drawable://) into the
     * view in the background; a null url leaves the view empty.
     */
    public void load(String url, ImageView view) {
        loader.displayImage(url, view);
    }

    /**
     * Loads the image at url on the calling thread (not the main one); null when it can't be had.
     */
    public Bitmap loadBitmap(String url) {
        return loader.loadImageSync(url);
    }

    /**
     * The disk cache that holds the files of the images loaded so far.
     */
    public DiskCache getDiskCache() {
        return loader.getDiskCache();
    }
}
