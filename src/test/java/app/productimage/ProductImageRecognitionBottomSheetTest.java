package app.productimage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.Image;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;

import java.util.Arrays;


/** The product image search sheet: the captured frame's labels, each searched for products, while the sheet is open. */
@RunWith(AppTestRunner.class)
public class ProductImageRecognitionBottomSheetTest {

    /** A captured camera frame; the labeling stand-in reads nothing from it. */
    static final class Frame extends Image {
        @Override public int getFormat() { return 35; } // YUV_420_888, as the camera gives
        @Override public int getWidth() { return 640; }
        @Override public int getHeight() { return 480; }
        @Override public long getTimestamp() { return 0; }
        @Override public int getTransform() { return 0; }
        @Override public int getScalingMode() { return 0; }
        @Override public Plane[] getPlanes() { return new Plane[0]; }
        @Override public void close() { }
    }

    private static void settle(ProductImageRecognitionBottomSheet sheet) throws InterruptedException {
        for (int i = 0; i < 50 && sheet.getBinding().progressBar.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void labelsOfTheFrameAreSearchedAndTheProductsFoundListed() throws Exception {
        backend.BackendServer.start();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ProductImageRecognitionBottomSheet sheet = new ProductImageRecognitionBottomSheet(new Frame());
        sheet.show(host.getSupportFragmentManager(), "recognition");
        shadowOf(Looper.getMainLooper()).idle();
        settle(sheet);
        // the on-device labeling model can't be had here: no labels, and the sheet ends on its message
        assertEquals(View.VISIBLE, sheet.getBinding().errorText.getVisibility());

        sheet.getBinding().progressBar.setVisibility(View.VISIBLE);
        sheet.requestLabelSearches(Arrays.asList(new ProductImageRecognitionBottomSheet.RecognitionLabel("Boots", 90f),
                new ProductImageRecognitionBottomSheet.RecognitionLabel("Apples", 80f)));
        settle(sheet);

        assertEquals(View.VISIBLE, sheet.getBinding().itemList.getVisibility());
        assertEquals(2, sheet.getBinding().itemList.getAdapter().getItemCount());
        assertEquals(View.GONE, sheet.getBinding().errorText.getVisibility());

        // searches still running when the sheet is dismissed reach no list
        sheet.requestLabelSearches(Arrays.asList(new ProductImageRecognitionBottomSheet.RecognitionLabel("Apples", 80f)));
        sheet.dismiss();
        host.getSupportFragmentManager().executePendingTransactions();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, sheet.getBinding().itemList.getAdapter().getItemCount());
    }
}
