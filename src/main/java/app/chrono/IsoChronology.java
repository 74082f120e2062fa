package app.chrono;

import Ua.q_2;
import Ua.t_2;

import java.io.Serializable;

/**
 * Single ISO instance with id "ISO".
 */
public final class IsoChronology extends Chronology implements Serializable {
    public static final IsoChronology instance = new IsoChronology();

    /**
     * Deserialization returns the shared instance, so the singleton survives a round trip.
     */
    private Object readResolve() {
        return instance;
    }

    @Override
    public String getId() {
        return "ISO";
    }

    @Override
    public Ua.f_2 date(Ya.e_2 temporal) {
        return Ua.f_2.w(temporal);
    }

    public boolean isLeapYear(long year) {
        // (3 & year) == 0 tests divisibility by 4 and also holds for negative years. For example,
        // year 4 is a leap year, 100 is not, and 400 is.
        return (3L & year) == 0L && (year % 100L != 0L || year % 400L == 0L);
    }

    @Override
    public t_2 zonedDateTime(Ua.e_2 instant, q_2 zone) {
        return t_2.v(instant, zone);
    }
}
