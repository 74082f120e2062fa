/*
 * Base for a date-time fixed to a zone and offset, so that it names one instant. Subclasses supply
 * the offset, zone, local date, local date-time and local time. toEpochSecond combines the local
 * parts with the offset, and comparison, field access and queries build on it. Ordering is by
 * instant first, then by local date-time, zone id and chronology, so compareTo returns 0 only when
 * all of these match.
 */
package app.chrono;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.jdk8.DefaultInterfaceTemporalAccessor;
import org.threeten.bp.jdk8.Jdk8Methods;
import org.threeten.bp.temporal.ChronoField;
import org.threeten.bp.temporal.ChronoUnit;
import org.threeten.bp.temporal.Temporal;
import org.threeten.bp.temporal.TemporalField;
import org.threeten.bp.temporal.TemporalQueries;
import org.threeten.bp.temporal.TemporalQuery;
import org.threeten.bp.temporal.UnsupportedTemporalTypeException;

import java.util.Comparator;

public abstract class ChronoZonedDateTime extends DefaultInterfaceTemporalAccessor implements Temporal, Comparable {
    public static Comparator zonedDateTimeComparator = new Comparator() {
        // Orders by epoch second, then by the time's getNano(). Zone and chronology are not consulted.
        public int compare(ChronoZonedDateTime first, ChronoZonedDateTime second) {
            int cmp = Jdk8Methods.compareLongs(first.toEpochSecond(), second.toEpochSecond());
            if (cmp != 0) {
                return cmp;
            }
            return Jdk8Methods.compareLongs(first.toLocalTime().getNano(), second.toLocalTime().getNano());
        }

        @Override
        public int compare(Object first, Object second) {
            return compare((ChronoZonedDateTime) first, (ChronoZonedDateTime) second);
        }
    };

    public abstract ZoneOffset getOffset();

    public abstract ZoneId getZone();

    public abstract ChronoLocalDate toLocalDate();

    public abstract ChronoLocalDateTime toLocalDateTime();

    public abstract LocalTime toLocalTime();

    @Override
    public int compareTo(Object other) {
        // Raw Comparable bridge; an argument of any other type throws ClassCastException on the
        // cast.
        return compareTo((ChronoZonedDateTime) other);
    }

    @Override
    public int get(TemporalField field) {
        if (field instanceof ChronoField) {
            switch ((ChronoField) field) {
                // The instant-seconds count is a long and cannot fit an int, so it is refused
                // rather than truncated.
                case INSTANT_SECONDS:
                    throw new UnsupportedTemporalTypeException("Field too large for an int: " + field);
                case OFFSET_SECONDS:
                    return getOffset().getTotalSeconds();
                default:
                    // Every other ChronoField is a local field, answered by the local date-time.
                    return toLocalDateTime().get(field);
            }
        }
        return super.get(field);
    }

    public int compareTo(ChronoZonedDateTime other) {
        int cmp = Jdk8Methods.compareLongs(toEpochSecond(), other.toEpochSecond());
        if (cmp == 0) {
            // Subtraction of the two getNano() values decides order within the same epoch second.
            int result = toLocalTime().getNano() - other.toLocalTime().getNano();
            if (result == 0) {
                // The same instant with a different local date-time arises from different offsets.
                // For example, 10:00 at +01:00 and 09:00 at +00:00 share an instant, and the 09:00
                // value sorts first.
                result = toLocalDateTime().compareTo(other.toLocalDateTime());
                if (result == 0) {
                    // After instant and local date-time tie, zone getId() and then chronology decide,
                    // so different zones never compare as 0.
                    int compareTo = getZone().getId().compareTo(other.getZone().getId());
                    if (compareTo == 0) {
                        return toLocalDate().getChronology().compareTo(other.toLocalDate().getChronology());
                    }
                    return compareTo;
                }
                return result;
            }
            return result;
        }
        return cmp;
    }

    public long toEpochSecond() {
        // Example: epoch day 0 and local 01:00 (3600 s) at offset +01:00 give 0 + 3600 - 3600 =
        // epoch second 0.
        return (toLocalDate().toEpochDay() * 86400L) + toLocalTime().toSecondOfDay() - getOffset().getTotalSeconds();
    }

    @Override
    public Object query(TemporalQuery query) {
        // The zone and zoneId queries both answer getZone(), and offset answers getOffset(). The
        // date query converts through the epoch day into an ISO LocalDate, and any unmatched query
        // goes to the default accessor.
        return (query == TemporalQueries.zoneId() || query == TemporalQueries.zone()) ? getZone() : query == TemporalQueries.chronology() ? toLocalDate().getChronology() : query == TemporalQueries.precision() ? ChronoUnit.NANOS : query == TemporalQueries.offset() ? getOffset() : query == TemporalQueries.localDate() ? LocalDate.ofEpochDay(toLocalDate().toEpochDay()) : query == TemporalQueries.localTime() ? toLocalTime() : super.query(query);
    }
}
