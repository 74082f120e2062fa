/*
 * Round-trips the watch protocol's messages through bytes and checks the price helpers in
 * WearProtosUtils. The stations are built by station and price. station names every station Corner
 * Gas at one fixed location, and sets its cheapest field from the first price passed, not the
 * lowest one, so any check on getCheapest depends on argument order. The helper checks compare by
 * amount, or by identity where they must show which of two equal prices is returned.
 */
package jalmelia.coupon.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.InvalidProtocolBufferException;

import org.junit.Test;

import jalmelia.coupon.shared.model.WearProtos;
import jalmelia.coupon.shared.model.WearProtos.GasStations.GasPrice;
import jalmelia.coupon.shared.model.WearProtos.GasStations.GasStation;
import jalmelia.coupon.shared.tools.WearProtosUtils;

/** The watch protocol's messages survive the trip; the price rules pick what the watch shows. */
public class WearProtosTest {

    @Test
    public void messagesSurviveTheTripAndBadBytesAreRejected() throws Exception {
        // cheapest reads back as 3.19 only because regular is passed first.
        GasStation station = station(price("regular", 3.19), price("diesel fuel", 3.99));
        GasStation back = WearProtos.GasStations.parseFrom(
                WearProtos.GasStations.newBuilder().addGasStation(station).build().toByteArray()).getGasStation(0);
        assertEquals("Corner Gas", back.getName());
        assertEquals(3.19, back.getCheapest(), 0);
        assertEquals("diesel fuel", back.getPrice(1).getType());
        assertEquals(-73.99, back.getLocation().getLongitude(), 0);

        WearProtos.Coupons.Coupon coupon = WearProtos.Coupons.Coupon.parseFrom(
                WearProtos.Coupons.Coupon.newBuilder().setTitle("Free coffee").setMerchant("Bean Bar").build().toByteArray());
        assertEquals("Free coffee", coupon.getTitle());
        // An unset string field reads back as the empty string, and the unset location reports as
        // absent.
        assertEquals("", coupon.getDescription());
        assertFalse(coupon.hasLocation());

        // An empty byte array is a valid message with no coupons.
        assertEquals(0, WearProtos.Coupons.parseFrom(new byte[0]).getCouponCount());
        // 0xff alone starts a tag varint that never ends. {9, 1} declares field 1 as a fixed64
        // (tag 9 means field 1, wire type 1) but supplies one of its eight bytes. Both inputs are
        // rejected.
        assertThrows(InvalidProtocolBufferException.class, () -> WearProtos.Coupons.parseFrom(new byte[]{(byte) 0xff}));
        assertThrows(InvalidProtocolBufferException.class, () -> WearProtos.Location.parseFrom(new byte[]{9, 1}));
        // The generated builder rejects a null string.
        assertThrows(NullPointerException.class, () -> WearProtos.Coupons.Coupon.newBuilder().setTitle(null));
    }

    @Test
    public void lowestPriceSkipsDieselOnlyWhenAskedAndKeepsTheFirstOfEqualPrices() {
        // firstMid and regular both cost 3.29. The identity check below shows that the earlier one
        // in list order is kept.
        GasPrice firstMid = price("mid-grade", 3.29);
        GasStation station = station(price("premium", 3.79), firstMid, price("regular", 3.29), price("Diesel Fuel", 2.99));
        // With diesel allowed, the 2.99 Diesel Fuel price is the lowest.
        assertEquals(2.99, WearProtosUtils.getLowest(station, false).getAmount(), 0);
        // Skipping diesel also skips the capitalised Diesel Fuel, which leaves 3.29 as the lowest
        // price.
        assertTrue(firstMid == WearProtosUtils.getLowestNonDiesel(station));
        // A station with only diesel has no non-diesel price. A null station gives null rather
        // than throwing.
        assertNull(WearProtosUtils.getLowestNonDiesel(station(price("diesel fuel", 2.99))));
        assertNull(WearProtosUtils.getLowest(null, false));
    }

    @Test
    public void priceOfTypeMatchesIgnoringCase() {
        GasStation station = station(price("regular", 3.19), price("Diesel Fuel", 3.99));
        // The type lookup ignores case, and an absent type gives null.
        assertEquals(3.99, WearProtosUtils.getOfType(station, "diesel fuel").getAmount(), 0);
        assertNull(WearProtosUtils.getOfType(station, "premium"));
    }

    /**
     * prices must not be empty, because prices[0] supplies the cheapest field.
     */
    private static GasStation station(GasPrice... prices) {
        GasStation.Builder builder = GasStation.newBuilder().setName("Corner Gas").setCheapest(prices[0].getAmount())
                .setLocation(WearProtos.Location.newBuilder().setLatitude(40.75).setLongitude(-73.99).build());
        for (GasPrice price : prices) {
            builder.addPrice(price);
        }
        return builder.build();
    }

    private static GasPrice price(String type, double amount) {
        return GasPrice.newBuilder().setType(type).setAmount(amount).build();
    }
}
