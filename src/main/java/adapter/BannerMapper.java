/*
 * Adapts StationMappings.toBanner into a Kotlin one-argument function by casting its untyped input
 * to StationRecord; the shared INSTANCE holds no state.
 */
package adapter;

import kotlin.jvm.functions.Function1;

import stations.StationRecord;

public class BannerMapper implements Function1 {
    public static final BannerMapper INSTANCE = new BannerMapper();

    @Override
    public Object invoke(Object o) {
        return StationMappings.toBanner((StationRecord) o);
    }
}
