/*
 * The ISO calendar as one shared instance with id "ISO". It delegates date and zoned date-time
 * creation to threetenbp's LocalDate and ZonedDateTime.
 */
package app.chrono;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.temporal.TemporalAccessor;

import java.io.Serializable;

public final class IsoChronology extends Chronology implements Serializable {
    public static final IsoChronology instance = new IsoChronology();

    /**
     * Deserialization hands back the shared instance instead of a new copy.
     */
    private Object readResolve() {
        return instance;
    }

    @Override
    public String getId() {
        return "ISO";
    }

    @Override
    public LocalDate date(TemporalAccessor temporal) {
        return LocalDate.from(temporal);
    }

    public boolean isLeapYear(long year) {
        // (3 & year) == 0 tests divisibility by 4, for negative years too. For example, 1900 is
        // divisible by 4 and by 100 but not by 400, so it is not a leap year.
        return (3L & year) == 0L && (year % 100L != 0L || year % 400L == 0L);
    }

    @Override
    public ZonedDateTime zonedDateTime(Instant instant, ZoneId zone) {
        return ZonedDateTime.ofInstant(instant, zone);
    }
}
