package com.fenbetia.wps;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenbetia.AccessPoint;
import com.fenbetia.Timestamp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import jalmelia.coupon.AppTestRunner;

/** A scan with many access points for its readings is dense, and so not sparse. */
@RunWith(AppTestRunner.class)
public class ScanObservationTest {
    @Test
    public void aDenseScanIsNotSparse() {
        List<AccessPoint> first = new ArrayList<>();
        List<AccessPoint> second = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            first.add(new AccessPoint("00:11:22:33:44:0" + i, -60));
            second.add(new AccessPoint("00:11:22:33:44:0" + i, -70));
        }
        for (int i = 10; i < 30; i++) {
            second.add(new AccessPoint("00:11:22:33:55:" + i, -80));
        }
        ScanObservation observation = new ScanObservation();
        observation.process(first, null, new Timestamp(1000L), null);
        observation.process(second, null, new Timestamp(2000L), null);

        // 24 access points in 2 scans of 28 readings; the 4 seen twice differ by 10 dB
        assertTrue(observation.isReliable());
        assertTrue(observation.isDense());
        assertFalse(observation.isSparse());
    }
}
