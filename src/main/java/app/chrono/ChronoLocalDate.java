/*
 * Base for a calendar date in any chronology. Every comparison and conversion goes through
 * toEpochDay(), a day count that all calendars share. Subclasses supply plus, minus, toEpochDay
 * and getChronology, and the comparator, compareTo, isAfter, isBefore, adjustInto and query are
 * all built on those. The same day in two calendars is therefore equal in time, and only compareTo
 * then breaks the tie by chronology.
 */
package app.chrono;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.jdk8.DefaultInterfaceTemporalAccessor;
import org.threeten.bp.jdk8.Jdk8Methods;
import org.threeten.bp.temporal.ChronoField;
import org.threeten.bp.temporal.ChronoUnit;
import org.threeten.bp.temporal.Temporal;
import org.threeten.bp.temporal.TemporalAdjuster;
import org.threeten.bp.temporal.TemporalField;
import org.threeten.bp.temporal.TemporalQueries;
import org.threeten.bp.temporal.TemporalQuery;
import org.threeten.bp.temporal.TemporalUnit;

import java.util.Comparator;

public abstract class ChronoLocalDate extends DefaultInterfaceTemporalAccessor implements Temporal, TemporalAdjuster, Comparable {
    /**
     * Compares epoch days only, so two dates on the same day in different chronologies compare as
     * 0 here, unlike compareTo.
     */
    public static final Comparator dateComparator = new Comparator() {
        public int compare(ChronoLocalDate first, ChronoLocalDate second) {
            return Jdk8Methods.compareLongs(first.toEpochDay(), second.toEpochDay());
        }

        @Override
        public int compare(Object first, Object second) {
            return compare((ChronoLocalDate) first, (ChronoLocalDate) second);
        }
    };

    public abstract ChronoLocalDate plus(long amount, TemporalUnit unit);

    public abstract ChronoLocalDate minus(long amount, TemporalUnit unit);

    public abstract long toEpochDay();

    public abstract Chronology getChronology();

    @Override
    public Temporal adjustInto(Temporal temporal) {
        // Copies this date onto another temporal by setting its EPOCH_DAY field; that temporal's
        // time or zone fields are left to its own with().
        return temporal.with(ChronoField.EPOCH_DAY, toEpochDay());
    }

    @Override
    public boolean isSupported(TemporalField field) {
        // Fields of type ChronoField are supported only when date-based. Other fields decide for
        // themselves, and null gives false.
        if (field instanceof ChronoField) {
            return field.isDateBased();
        }
        return field != null && field.isSupportedBy(this);
    }

    public int compareTo(ChronoLocalDate other) {
        int cmp = Jdk8Methods.compareLongs(toEpochDay(), other.toEpochDay());
        // Epoch day decides first. On a tie, the chronologies' compareTo, which compares ids,
        // decides, so equal days in different calendars still get a fixed order.
        return cmp == 0 ? getChronology().compareTo(other.getChronology()) : cmp;
    }

    public String formatWith(DateTimeFormatter formatter) {
        Jdk8Methods.requireNonNull(formatter, "formatter");
        return formatter.format(this);
    }

    public boolean isAfter(ChronoLocalDate other) {
        return toEpochDay() > other.toEpochDay();
    }

    public boolean isBefore(ChronoLocalDate other) {
        return toEpochDay() < other.toEpochDay();
    }

    @Override
    public Object query(TemporalQuery query) {
        if (query == TemporalQueries.chronology()) {
            return getChronology();
        }
        if (query == TemporalQueries.precision()) {
            return ChronoUnit.DAYS;
        }
        if (query == TemporalQueries.localDate()) {
            return LocalDate.ofEpochDay(toEpochDay());
        }
        // A date carries no time, zone or offset, so those four queries answer null. Any other
        // query falls to the default accessor behavior.
        if (query != TemporalQueries.localTime() && query != TemporalQueries.zone() && query != TemporalQueries.zoneId() && query != TemporalQueries.offset()) {
            return super.query(query);
        }
        return null;
    }
}
