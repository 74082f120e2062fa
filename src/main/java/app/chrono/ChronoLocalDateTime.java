/*
 * Base for a local date paired with a time of day, with no zone. Subclasses supply toLocalDate and
 * toLocalTime. Chronology, ordering, conversion to epoch seconds or an Instant, and query answers
 * are all built from the date's epoch day and the time's nano-of-day or second-of-day. Unlike the
 * shared comparator and isAfter/isBefore, compareTo also looks at chronology when the date and
 * time tie.
 */
package app.chrono;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.jdk8.DefaultInterfaceTemporalAccessor;
import org.threeten.bp.jdk8.Jdk8Methods;
import org.threeten.bp.temporal.ChronoField;
import org.threeten.bp.temporal.ChronoUnit;
import org.threeten.bp.temporal.Temporal;
import org.threeten.bp.temporal.TemporalAdjuster;
import org.threeten.bp.temporal.TemporalQueries;
import org.threeten.bp.temporal.TemporalQuery;

import java.util.Comparator;

public abstract class ChronoLocalDateTime extends DefaultInterfaceTemporalAccessor implements Temporal, TemporalAdjuster, Comparable {
    public static final Comparator dateTimeComparator = new Comparator() {
        // Orders by epoch day, then by the time's toNanoOfDay() value, and never consults chronology.
        public int compare(ChronoLocalDateTime first, ChronoLocalDateTime second) {
            int cmp = Jdk8Methods.compareLongs(first.toLocalDate().toEpochDay(), second.toLocalDate().toEpochDay());
            if (cmp != 0) {
                return cmp;
            }
            return Jdk8Methods.compareLongs(first.toLocalTime().toNanoOfDay(), second.toLocalTime().toNanoOfDay());
        }

        @Override
        public int compare(Object first, Object second) {
            return compare((ChronoLocalDateTime) first, (ChronoLocalDateTime) second);
        }
    };

    public abstract LocalTime toLocalTime();

    public abstract ChronoLocalDate toLocalDate();

    public Chronology getChronology() {
        return toLocalDate().getChronology();
    }

    @Override
    public Temporal adjustInto(Temporal temporal) {
        // Sets the date first and then NANO_OF_DAY. Each with() returns a new temporal, so the
        // chain passes the first result into the second call.
        return temporal.with(ChronoField.EPOCH_DAY, toLocalDate().toEpochDay()).with(ChronoField.NANO_OF_DAY, toLocalTime().toNanoOfDay());
    }

    public int compareTo(ChronoLocalDateTime other) {
        // ChronoLocalDate.compareTo already breaks an epoch-day tie by chronology. So two values
        // on the same day in different chronologies are ordered by chronology before their times
        // are looked at, and the time is compared only when the dates fully tie.
        int compareTo = toLocalDate().compareTo(other.toLocalDate());
        if (compareTo == 0 && (compareTo = toLocalTime().compareTo(other.toLocalTime())) == 0) {
            compareTo = getChronology().compareTo(other.getChronology());
        }
        return compareTo;
    }

    public String formatWith(DateTimeFormatter formatter) {
        Jdk8Methods.requireNonNull(formatter, "formatter");
        return formatter.format(this);
    }

    public boolean isAfter(ChronoLocalDateTime other) {
        long epochDay = toLocalDate().toEpochDay();
        long otherEpochDay = other.toLocalDate().toEpochDay();
        // Checks the date and then the time by their raw numbers only, so values at the same
        // moment in different chronologies are neither after nor before each other.
        return epochDay > otherEpochDay || (epochDay == otherEpochDay && toLocalTime().toNanoOfDay() > other.toLocalTime().toNanoOfDay());
    }

    public boolean isBefore(ChronoLocalDateTime other) {
        long epochDay = toLocalDate().toEpochDay();
        long otherEpochDay = other.toLocalDate().toEpochDay();
        return epochDay < otherEpochDay || (epochDay == otherEpochDay && toLocalTime().toNanoOfDay() < other.toLocalTime().toNanoOfDay());
    }

    public long toEpochSecond(ZoneOffset offset) {
        Jdk8Methods.requireNonNull(offset, "offset");
        // Subtracting the offset turns local wall time into UTC seconds. Example: epoch day 1,
        // second-of-day 3600 and offset +01:00 (3600 s) give 86400 + 3600 - 3600 = 86400.
        return (toLocalDate().toEpochDay() * 86400L) + toLocalTime().toSecondOfDay() - offset.getTotalSeconds();
    }

    public Instant toInstant(ZoneOffset offset) {
        // The nanosecond part comes from the time's getNano(), the fraction within the second,
        // because toEpochSecond drops it.
        return Instant.ofEpochSecond(toEpochSecond(offset), toLocalTime().getNano());
    }

    @Override
    public Object query(TemporalQuery query) {
        if (query == TemporalQueries.chronology()) {
            return getChronology();
        }
        if (query == TemporalQueries.precision()) {
            return ChronoUnit.NANOS;
        }
        if (query == TemporalQueries.localDate()) {
            return LocalDate.ofEpochDay(toLocalDate().toEpochDay());
        }
        if (query == TemporalQueries.localTime()) {
            return toLocalTime();
        }
        // A local date-time has no zone or offset, so these queries answer null.
        if (query == TemporalQueries.zone() || query == TemporalQueries.zoneId() || query == TemporalQueries.offset()) {
            return null;
        }
        return super.query(query);
    }
}
