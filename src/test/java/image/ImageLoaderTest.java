package image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.core.app.NotificationCompat;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import jalmelia.coupon.AppTestRunner;

import app.analytics3.Analytics;
import app.notifications.NotificationImageUtil;
import app.store.list.StoreDelegate;
import app.store.list.StoreViewHolder;
import jalmelia.coupon.domain.model.store.StoreV2;

/** The app's image loader, through the store row and the notification picture that use it. */
@RunWith(AppTestRunner.class)
public class ImageLoaderTest {

    /**
     * Writes a blank RGB image of the given size to a temp file, removed when the JVM exits, and
     * returns its file URL; the tests read the width back from the decoded bitmap, e.g. 40 for
     * pngUrl(40, 30).
     */
    static String pngUrl(int width, int height) throws Exception {
        File file = File.createTempFile("logo", ".png");
        file.deleteOnExit();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return "file://" + file.getAbsolutePath();
    }

    /**
     * Only the logo URL varies between stores; a null logo drives the row's placeholder branch.
     */
    static StoreV2 store(String logo) {
        return new StoreV2(1L, "Corner Shop", "corner", "https://shop.example", "https://shop.example/go", false, logo);
    }

    @Test
    public void storeRowShowsTheLogoLoadedFromItsUrl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StoreDelegate delegate = new StoreDelegate(new ImageLoader(app));
        StoreViewHolder holder = delegate.createViewHolder(new FrameLayout(app));
        delegate.bind(store(pngUrl(40, 30)), holder);

        Drawable shown = null;
        // Polls up to 250 times with 20 ms sleeps, about five seconds, idling the main looper each
        // time so a load result posted there is applied; any non-bitmap drawable shown meanwhile,
        // such as the placeholder, doesn't end the loop.
        for (int i = 0; i < 250 && !(shown instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            shown = holder.getLogoView().getDrawable();
        }
        assertTrue(shown instanceof BitmapDrawable);
        assertEquals(40, ((BitmapDrawable) shown).getBitmap().getWidth());
        assertEquals("Corner Shop", holder.getNameView().getText().toString());

        // Rebinding the same holder without a logo must replace the loaded bitmap with the
        // placeholder; getCreatedFromResId tells which resource the drawable was inflated from.
        delegate.bind(store(null), holder);
        assertEquals(jalmelia.coupon.R.drawable.placeholder_store_logo,
                shadowOf(holder.getLogoView().getDrawable()).getCreatedFromResId());
    }

    @Test
    public void notificationTakesThePictureOnlyWhenItLoads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImageLoader loader = new ImageLoader(app);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(app, "deals");
        NotificationImageUtil.applyBigPicture(builder, "2 prices dropped", loader, new Analytics(),
                Collections.singletonList(pngUrl(64, 48)));
        // No waiting before the read, so applyBigPicture must have loaded and set the picture
        // before it returned.
        android.graphics.Bitmap picture = builder.build().extras.getParcelable(NotificationCompat.EXTRA_PICTURE);
        assertNotNull(picture);
        assertEquals(64, picture.getWidth());

        NotificationCompat.Builder missing = new NotificationCompat.Builder(app, "deals");
        // An unreadable file URL must leave the builder without any picture, and the call must not
        // throw.
        NotificationImageUtil.applyBigPicture(missing, "gone", loader, new Analytics(),
                Collections.singletonList("file:///nonexistent/none.png"));
        assertNull(missing.build().extras.getParcelable(NotificationCompat.EXTRA_PICTURE));
    }
}
