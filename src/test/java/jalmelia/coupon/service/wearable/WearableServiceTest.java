package jalmelia.coupon.service.wearable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.google.android.gms.wearable.MessageEvent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The phone side of the watch link as far as it runs here: the watch's message reaches the service
 * through its manifest entry, and the service takes the request. Play services' client answers
 * SERVICE_INVALID here (no Play services app), so the service never connects and sends no reply;
 * there is no stand-in of the link that records messages.
 */
@RunWith(RobolectricTestRunner.class)
public class WearableServiceTest {

    @Test
    public void theWatchsRequestReachesTheServiceWhichSendsNothingWithoutTheLink() {
        Intent message = new Intent("com.google.android.gms.wearable.MESSAGE_RECEIVED",
                Uri.parse("wear://watch-node/gasStations"));
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(message, 0);
        assertEquals(1, found.size());
        assertEquals(WearableService.class.getName(), found.get(0).serviceInfo.name);

        WearableService service = Robolectric.setupService(WearableService.class);
        service.onMessageReceived(new MessageEvent() {
            public int getRequestId() { return 1; }
            public String getPath() { return "/gasStations"; }
            public byte[] getData() { return new byte[0]; }
            public String getSourceNodeId() { return "watch-node"; }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(service.node); // no phone-watch node: the reply (sendGasStations) needs one
    }
}
