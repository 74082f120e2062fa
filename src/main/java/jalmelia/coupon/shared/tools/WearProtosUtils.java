/*
 * Picks prices out of a gas station message: either the cheapest one, optionally skipping diesel,
 * or the first one whose fuel type matches case-insensitively. Both return null for a null
 * station, a station with no prices, or no match.
 */
package jalmelia.coupon.shared.tools;

import jalmelia.coupon.shared.model.WearProtos.GasStations;

public final class WearProtosUtils {

    private WearProtosUtils() {
    }



    public static GasStations.GasPrice getLowest(GasStations.GasStation gasStation,
                                                 boolean ignoreDiesel) {
        GasStations.GasPrice result = null;
        if (gasStation != null && gasStation.getPriceCount() != 0) {
            for(int i=0; i<gasStation.getPriceCount(); i++) {
                // The diesel test only counts when ignoreDiesel is true. A price replaces the
                // result only if it is strictly lower, so on a tie the earlier entry wins; for
                // example, amounts 3.1, 2.9, 2.9 give the second entry.
                if (!"diesel fuel".equalsIgnoreCase(gasStation.getPrice(i).getType()) || !ignoreDiesel) if (result==null
                        || result.getAmount()>gasStation.getPrice(i).getAmount()) {
                    result = gasStation.getPrice(i);
                }
            }
        }
        return result;
    }



    public static GasStations.GasPrice getLowestNonDiesel(GasStations.GasStation gasStation) {
        return getLowest(gasStation, true);
    }

    public static GasStations.GasPrice getOfType(GasStations.GasStation gasStation, String type) {
        GasStations.GasPrice result = null;
        if (gasStation != null && gasStation.getPriceCount() != 0) {
            for(int i=0; i<gasStation.getPriceCount(); i++) {
                // type must not be null, and the loop stops at the first match.
                if (type.equalsIgnoreCase(gasStation.getPrice(i).getType())) {
                    result = gasStation.getPrice(i);
                    break;
                }
            }
        }
        return result;
    }
}
