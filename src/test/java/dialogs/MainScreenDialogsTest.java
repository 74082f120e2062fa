/*
 * Builds the main screen's material dialogs over a fresh AppCompatActivity and drives their
 * buttons and list rows the way a user would. The Kotlin factory callbacks return Unit.INSTANCE
 * and record what they receive in local lists or counters, so each test checks both what the
 * dialog showed and what it handed back.
 */
package dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.shadows.ShadowLooper;

import jalmelia.coupon.R;
import jalmelia.coupon.dialog.material.InfoMaterialDialog;
import jalmelia.coupon.domain.model.promo.PromoCode;

import kotlin.Unit;

/** The main screen's dialogs: promo codes hand the chosen code on, the tab tip opens the settings, the info dialog shows its parts. */
@RunWith(AppTestRunner.class)
public class MainScreenDialogsTest {
    private Activity activity;

    @Before
    public void setUp() {
        // A new activity is set up before each test, so no dialog carries over from one test to
        // the next.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void promoCodesListEachCodeAndHandTheChosenOneOn() {
        PromoCode first = new PromoCode(1L, 7L, "10% off shoes", "SHOES10", null);
        PromoCode second = new PromoCode(2L, 7L, "Free shipping", "SHIPFREE", null);
        List<Object> chosen = new ArrayList<>();
        // The callback records each chosen code; it returns Unit.INSTANCE because the factory
        // expects a Kotlin function.
        MaterialDialog dialog = PromoCodesDialog.Companion.create(activity, "Store", null, Arrays.asList(first, second),
                code -> { chosen.add(code); return Unit.INSTANCE; });
        dialog.show();

        assertEquals(2, dialog.getItems().size());
        // Each item reads as the code, a colon, then the description.
        assertEquals("SHIPFREE: Free shipping", dialog.getItems().get(1).toString());
        RecyclerView list = dialog.getRecyclerView();
        // The RecyclerView creates no view holders until it is measured and laid out; without this
        // the lookup below returns null.
        list.measure(0, 0);
        list.layout(0, 0, 600, 600);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList(second), chosen);
    }

    @Test
    public void tabSettingsTipOpensTheSettingsOnlyFromItsPositiveButton() {
        // A one-element array lets the lambdas increment a count they capture.
        int[] opened = {0};
        MaterialDialog dialog = TabSettingsTipDialog.Companion.create(activity, () -> { opened[0]++; return Unit.INSTANCE; });
        dialog.show();
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(0, opened[0]);

        // A second dialog is created for the positive case, so that press is tested on a dialog of
        // its own.
        dialog = TabSettingsTipDialog.Companion.create(activity, () -> { opened[0]++; return Unit.INSTANCE; });
        dialog.show();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, opened[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void infoDialogShowsItsDescriptionAndHidesAMissingImage() {
        MaterialDialog dialog = InfoMaterialDialog.create(activity).description(R.string.single_tab_tip).positiveText(R.string.ok).build();
        dialog.show();

        View custom = dialog.getCustomView();
        assertEquals(activity.getString(R.string.single_tab_tip), ((TextView) custom.findViewById(R.id.info_dialog_description)).getText().toString());
        // Without an image() call the image view is hidden.
        assertEquals(View.GONE, custom.findViewById(R.id.info_dialog_image).getVisibility());

        // The dialog is built but never shown, and its custom view already carries the drawable.
        dialog = InfoMaterialDialog.create(activity).image(R.drawable.single_tab_tip_image).description(R.string.single_tab_tip).build();
        assertTrue(((ImageView) dialog.getCustomView().findViewById(R.id.info_dialog_image)).getDrawable() != null);
    }
}
