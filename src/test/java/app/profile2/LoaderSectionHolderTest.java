package app.profile2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.cashout.CashOutParams;
import app.remoteconfig.FeatureFlags;
import jalmelia.coupon.R;

/**
 * The drawer header's parts that rest on remote parameters, with no remote values: the loader
 * section is switched off and reads an empty JSON object, its retry asks for the values again
 * without failing, and a pending cash-out amount shows with two decimals.
 */
@RunWith(AppTestRunner.class)
public class LoaderSectionHolderTest {

    @Test
    public void headerParametersFallBackToTheirDefaults() {
        Context context = RuntimeEnvironment.getApplication();
        View header = LayoutInflater.from(context).inflate(R.layout.nav_header, null);
        LoaderSectionHolder holder = new LoaderSectionHolder(header);

        holder.retryButton.performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(FeatureFlags.INSTANCE.retrieveDefault(context));
        assertEquals("{}", FeatureFlags.JsonParamSource.INSTANCE.retrieveDefault(context));
        String format = (String) CashOutParams.CurrencyFormat.INSTANCE.retrieveDefault(context);
        assertEquals("$12.50", String.format(format, 12.5d));
    }
}
