/*
 * Jackson-mapped gas station record: unknown JSON keys are ignored, the address comes from the
 * GeoAddress key and prices from opisGasPrices. Helper methods marked @JsonIgnore derive values
 * from those fields, such as whether prices or a location exist and the lowest rounded price, and
 * are kept out of serialization.
 */
package jalmelia.coupon.model.gas;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import jalmelia.coupon.model.GasPrice;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GasStation {
    private String id;
    private String distance;
    private String name;
    @JsonProperty("GeoAddress")
    private GeoAddress address;
    @JsonProperty("opisGasPrices")
    private List<GasPrice> gasPrices;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public GeoAddress getAddress() {
        return address;
    }

    public void setAddress(GeoAddress address) {
        this.address = address;
    }

    public List<GasPrice> getGasPrices() {
        return gasPrices;
    }

    /**
     * Returns a new list, empty when prices are null or empty, with each price type lower-cased
     * under Locale.ROOT so results do not shift with the device locale; each getType() must be
     * non-null, or toLowerCase throws.
     */
    public List<String> getGasPriceTitles() {
        List<String> gasPriceTitles = new ArrayList<>();
        if (gasPrices != null && gasPrices.size() != 0) {
            for (GasPrice gasPrice : gasPrices) {
                gasPriceTitles.add(gasPrice.getType().toLowerCase(Locale.ROOT));
            }
        }

        return gasPriceTitles;
    }

    public void setGasPrices(List<GasPrice> gasPrices) {
        this.gasPrices = gasPrices;
    }

    @JsonIgnore
    public boolean hasGasPrices() {
        return gasPrices != null && gasPrices.size() > 0;
    }

    @JsonIgnore
    public boolean hasAddress() {
        return address != null;
    }

    @JsonIgnore
    public boolean hasLocation() {
        return address != null && address.hasLocation();
    }

    @JsonIgnore
    public double getCheapest() {
        // Zero doubles as "none yet": the first price seeds cheapest, then each lower rounded
        // amount replaces it, so 3.19, 2.99, 3.05 gives 2.99. With no prices the result stays 0.
        double cheapest = 0;
        if (hasGasPrices()) {
            for (GasPrice gasPrice : gasPrices) {
                if (cheapest == 0 || cheapest > gasPrice.getRoundedAmount())
                    cheapest = gasPrice.getRoundedAmount();
            }
        }

        return cheapest;
    }

    @JsonIgnore
    public String getCheapestAsStr() {
        return String.valueOf(getCheapest());
    }
}
