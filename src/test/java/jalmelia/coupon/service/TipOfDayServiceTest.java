/*
 * Starts TipOfDayService with the same tip_of_day extra the alarm sends and checks its
 * onStartCommand result. A change that lets the system drop the service without restarting it
 * fails this test.
 */
package jalmelia.coupon.service;

import static org.junit.Assert.assertEquals;

import android.app.Service;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tip-of-day alarm target: started with the alarm's intent, it stays sticky. */
@RunWith(AppTestRunner.class)
public class TipOfDayServiceTest {
    @Test
    public void alarmIntentKeepsServiceSticky() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TipOfDayService.class)
                .putExtra("tip_of_day", true);
        TipOfDayService service = Robolectric.buildService(TipOfDayService.class, intent).create().get();
        // START_STICKY makes the system recreate a killed service and call onStartCommand again,
        // possibly with a null intent.
        assertEquals(Service.START_STICKY, service.onStartCommand(intent, 0, 1));
    }
}
