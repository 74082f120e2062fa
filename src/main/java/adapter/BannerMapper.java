package adapter;

import stations.StationRecord;

/**
 * This mapper is stateless, so one INSTANCE is shared. Input must be a StationRecord or the cast
 * throws.
 */
public class BannerMapper implements y8.l_2 {
    public static final BannerMapper INSTANCE = new BannerMapper();

    @Override
    public Object invoke(Object o) {
        return StationMappings.toBanner((StationRecord) o);
    }
}
