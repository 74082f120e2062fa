/*
 * Stand-in for the WPS/XPS Wi-Fi positioning SDK (package com.fenbetia), which no registry
 * serves. One measured value with the time it was taken.
 */
package com.fenbetia;

public final class Sample {
    private final double value;
    private final Timestamp time;

    public Sample(double value, Timestamp time) {
        this.value = value;
        this.time = time;
    }

    public double getValue() {
        return value;
    }

    public Timestamp getTime() {
        return time;
    }
}
