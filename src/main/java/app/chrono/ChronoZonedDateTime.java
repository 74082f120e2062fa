package app.chrono;

import Ua.q_2;
import Ua.r_2;

import Ya.h_2;
import Ya.i_2;
import Ya.j_2;
import Ya.l_2;

import java.util.Comparator;

/**
 * Base for zoned date-times, whose instant is derived from the local date, the local time and the
 * offset.
 */
public abstract class ChronoZonedDateTime extends Xa.a_2 implements Ya.d_2, Comparable {
    public static Comparator zonedDateTimeComparator = new Comparator() {
        // Orders by epoch second, then by the time's G(). Zone and chronology are not consulted.
        public int compare(ChronoZonedDateTime first, ChronoZonedDateTime second) {
            int cmp = Xa.c_2.b(first.toEpochSecond(), second.toEpochSecond());
            if (cmp != 0) {
                return cmp;
            }
            return Xa.c_2.b(first.toLocalTime().G(), second.toLocalTime().G());
        }

        @Override
        public int compare(Object first, Object second) {
            return compare((ChronoZonedDateTime) first, (ChronoZonedDateTime) second);
        }
    };

    public abstract r_2 getOffset();

    public abstract q_2 getZone();

    public abstract ChronoLocalDate toLocalDate();

    public abstract ChronoLocalDateTime toLocalDateTime();

    public abstract Ua.h_2 toLocalTime();

    @Override
    public int compareTo(Object other) {
        return compareTo((ChronoZonedDateTime) other);
    }

    @Override
    public int get(h_2 field) {
        if (field instanceof Ya.a_2) {
            switch ((Ya.a_2) field) {
                case INSTANT_SECONDS:
                    // INSTANT_SECONDS is refused because it does not fit in an int; the message
                    // states this.
                    throw new l_2("Field too large for an int: " + field);
                case OFFSET_SECONDS:
                    return getOffset().u();
                default:
                    // All other fields come from the local date-time, not from the instant.
                    return toLocalDateTime().get(field);
            }
        }
        return super.get(field);
    }

    public int compareTo(ChronoZonedDateTime other) {
        int cmp = Xa.c_2.b(toEpochSecond(), other.toEpochSecond());
        if (cmp == 0) {
            // Subtraction of the two q() values decides order within the same epoch second.
            int result = toLocalTime().q() - other.toLocalTime().q();
            if (result == 0) {
                result = toLocalDateTime().compareTo(other.toLocalDateTime());
                if (result == 0) {
                    // After instant and local date-time tie, zone k() and then chronology decide,
                    // so different zones never compare as 0.
                    int compareTo = getZone().k().compareTo(other.getZone().k());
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
        // Day 1 gives 86400 seconds, to which the time term is added and from which the offset
        // term is subtracted.
        return (toLocalDate().toEpochDay() * 86400L) + toLocalTime().H() - getOffset().u();
    }

    @Override
    public Object query(j_2 query) {
        // Both zone queries answer getZone(), and the offset query answers getOffset().
        return (query == i_2.g() || query == i_2.f()) ? getZone() : query == i_2.a() ? toLocalDate().getChronology() : query == i_2.e() ? Ya.b_2.NANOS : query == i_2.d() ? getOffset() : query == i_2.b() ? Ua.f_2.R(toLocalDate().toEpochDay()) : query == i_2.c() ? toLocalTime() : super.query(query);
    }
}
