/*
 * Adapts StationMappings.toStations into a Kotlin one-argument function by casting its untyped
 * input to StationList; the shared INSTANCE holds no state.
 */
package adapter;

import kotlin.jvm.functions.Function1;

import stations.StationList;

public class StationsMapper implements Function1 {
    public static final StationsMapper INSTANCE = new StationsMapper();

    @Override
    public Object invoke(Object o) {
        return StationMappings.toStations((StationList) o);
    }
}
