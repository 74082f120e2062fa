/*
 * Adapts StationMappings.toCheapest into a Kotlin one-argument function by casting its untyped
 * input to LocationFix; the shared INSTANCE holds no state.
 */
package adapter;

import kotlin.jvm.functions.Function1;

import stations.LocationFix;

public class CheapestMapper implements Function1 {
    public static final CheapestMapper INSTANCE = new CheapestMapper();

    @Override
    public Object invoke(Object o) {
        return StationMappings.toCheapest((LocationFix) o);
    }
}
