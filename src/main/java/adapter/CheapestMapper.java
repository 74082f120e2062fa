package adapter;

import stations.LocationFix;

/**
 * This mapper is stateless, so one INSTANCE is shared. Input must be a LocationFix or the cast
 * throws.
 */
public class CheapestMapper implements y8.l_2 {
    public static final CheapestMapper INSTANCE = new CheapestMapper();

    @Override
    public Object invoke(Object o) {
        return StationMappings.toCheapest((LocationFix) o);
    }
}
