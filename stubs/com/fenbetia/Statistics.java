/*
 * Stand-in for the WPS/XPS Wi-Fi positioning SDK (package com.fenbetia), which no registry
 * serves. Statistics over measured values.
 */
package com.fenbetia;

import java.util.List;

public final class Statistics {
    private Statistics() {
    }

    /** Sample variance (n - 1 in the denominator); 0 for fewer than two values. */
    public static double variance(List<Integer> values) {
        int n = values.size();
        if (n < 2) {
            return 0.0;
        }
        double mean = 0.0;
        for (int v : values) {
            mean += v;
        }
        mean /= n;
        double sum = 0.0;
        for (int v : values) {
            sum += (v - mean) * (v - mean);
        }
        return sum / (n - 1);
    }
}
