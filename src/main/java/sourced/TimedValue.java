/*
 * Pairs a value, which may be null, with a long timestamp; both are fixed at construction.
 */
package sourced;

public class TimedValue<T> {
    public final long timestamp;
    public final T value;

    public TimedValue(long j, T obj) {
        this.timestamp = j;
        this.value = obj;
    }

    public T getValue() {
        return this.value;
    }

    public long getTimestamp() {
        return this.timestamp;
    }
}
