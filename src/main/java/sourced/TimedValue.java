package sourced;

/**
 * Couples a value with the timestamp it was taken at. Both fields are final.
 */
public class TimedValue {
    public final long timestamp;
    public final Object value;

    public TimedValue(long j, Object obj) {
        this.timestamp = j;
        this.value = obj;
    }

    public Object getValue() {
        return this.value;
    }

    public long getTimestamp() {
        return this.timestamp;
    }
}
