/*
 * Shows PromoSavingsSheet in a fresh AppCompatActivity before each test, then drives its public
 * calls in checkout order: apply listener, promo code, then savings result. view and text look up
 * children of the sheet's own view, so they need it shown; showSheet flushes pending transactions
 * and the main looper for that. The assertions follow which texts and buttons are visible after
 * each step.
 */
package app.promo.savings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import java.util.concurrent.atomic.AtomicInteger;
import jalmelia.coupon.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The checkout savings sheet: waiting for a code, showing the code tried, then the result. */
@RunWith(AppTestRunner.class)
public class PromoSavingsSheetTest {

    /**
     * Recreated by showSheet for each test.
     */
    private PromoSavingsSheet sheet;

    @Before
    public void showSheet() {
        // Robolectric's MediaPlayer plays only sources it was told about; the success sound is one.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(250, 0));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        sheet = new PromoSavingsSheet();
        sheet.show(host.getSupportFragmentManager(), "savings");
        // Commits the show transaction now, so requireView works in the tests.
        host.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int id) {
        return sheet.requireView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void codeTriedThenSavingsShown() {
        assertEquals(sheet.getString(R.string.savings_sheet_waiting_for_promo_code), text(R.id.message));
        assertEquals(View.GONE, view(R.id.promo_code).getVisibility());
        AtomicInteger applied = new AtomicInteger();
        sheet.setOnApplyListener(() -> {
            applied.incrementAndGet();
            // The listener is a Kotlin function returning Unit, so the Java lambda must return
            // Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });
        view(R.id.cta_apply).performClick();
        assertEquals(1, applied.get());

        sheet.applyPromoCode("SAVE10");
        // The code tried is shown between asterisks.
        assertEquals("***SAVE10***", text(R.id.promo_code));
        assertEquals(View.VISIBLE, view(R.id.promo_code).getVisibility());

        sheet.applySavings(true, 12.5);
        // 12.5 is shown with a dollar sign and two decimals.
        assertEquals("You saved $12.50", text(R.id.amount_saved));
        assertEquals(View.VISIBLE, view(R.id.savings_container).getVisibility());
        assertEquals(View.GONE, view(R.id.cta_apply).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.cta_close).getVisibility());
    }

    @Test
    public void noSavingsWithoutAnAmountAndCloseDismisses() {
        sheet.clearPromoCode();
        assertEquals(sheet.getString(R.string.savings_sheet_applying_promo), text(R.id.message));
        assertEquals(View.GONE, view(R.id.cta_apply).getVisibility());

        // A true flag with a null amount still ends in the not-applied message, with the code
        // hidden.
        sheet.applySavings(true, null);
        assertEquals(sheet.getString(R.string.savings_sheet_not_applied), text(R.id.message));
        assertEquals(View.GONE, view(R.id.promo_code).getVisibility());

        view(R.id.cta_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Either check accepts a dismissal that is still in progress or already done.
        assertTrue(sheet.isRemoving() || !sheet.isAdded());
    }
}
