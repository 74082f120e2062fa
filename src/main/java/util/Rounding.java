package util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Rounding of amounts for display (prices).
 */
public final class Rounding {
    private Rounding() {
    }

    /** The value rounded half-up to the given number of decimal places; 3.4567, 2 gives 3.46. */
    public static double round(double value, int places) {
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }
}
