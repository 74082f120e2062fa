/*
 * Stand-in for the WPS/XPS Wi-Fi positioning SDK (package com.fenbetia), which no registry
 * serves. The samples of the last windowMillis milliseconds.
 */
package com.fenbetia.wps;

import com.fenbetia.Sample;
import com.fenbetia.Timestamp;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Iterator;

public class SampleWindow<T extends Sample> implements Iterable<T> {
    private final long windowMillis;
    private final ArrayDeque<T> samples = new ArrayDeque<>();

    public SampleWindow(long windowMillis) {
        this.windowMillis = windowMillis;
    }

    public int size() {
        return samples.size();
    }

    public void addAll(Collection<? extends T> more) {
        samples.addAll(more);
    }

    /** Drops the samples taken more than windowMillis before now. */
    public void expire(Timestamp now) {
        samples.removeIf(s -> s.getTime().until(now) > windowMillis);
    }

    @Override
    public Iterator<T> iterator() {
        return samples.iterator();
    }
}
