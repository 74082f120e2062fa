/*
 * Stand-in for the WPS/XPS Wi-Fi positioning SDK (package com.fenbetia), which no registry
 * serves. A point in time, in milliseconds.
 */
package com.fenbetia;

public final class Timestamp implements Comparable<Timestamp> {
    private final long millis;

    public Timestamp(long millis) {
        this.millis = millis;
    }

    /** Milliseconds from this timestamp to the later one. */
    public long until(Timestamp later) {
        return later.millis - millis;
    }

    @Override
    public int compareTo(Timestamp other) {
        return Long.compare(millis, other.millis);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Timestamp && ((Timestamp) o).millis == millis;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(millis);
    }

    @Override
    public String toString() {
        return Long.toString(millis);
    }
}
