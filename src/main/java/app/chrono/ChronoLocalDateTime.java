package app.chrono;

import Ua.h_2;
import Ua.r_2;

import Ya.i_2;
import Ya.j_2;

import java.util.Comparator;

/**
 * Base for local date-times in any chronology. The time part comes from toLocalTime, and the
 * chronology always comes from the date part.
 */
public abstract class ChronoLocalDateTime extends Xa.a_2 implements Ya.d_2, Ya.f_2, Comparable {
    public static final Comparator dateTimeComparator = new Comparator() {
        // Orders by epoch day, then by the time's G() value, and never consults chronology.
        public int compare(ChronoLocalDateTime first, ChronoLocalDateTime second) {
            int cmp = Xa.c_2.b(first.toLocalDate().toEpochDay(), second.toLocalDate().toEpochDay());
            if (cmp != 0) {
                return cmp;
            }
            return Xa.c_2.b(first.toLocalTime().G(), second.toLocalTime().G());
        }

        @Override
        public int compare(Object first, Object second) {
            return compare((ChronoLocalDateTime) first, (ChronoLocalDateTime) second);
        }
    };

    public abstract h_2 toLocalTime();

    public abstract ChronoLocalDate toLocalDate();

    public Chronology getChronology() {
        return toLocalDate().getChronology();
    }

    @Override
    public Ya.d_2 adjustInto(Ya.d_2 temporal) {
        // Writes EPOCH_DAY first and NANO_OF_DAY second onto the result of the first write.
        return temporal.c(Ya.a_2.EPOCH_DAY, toLocalDate().toEpochDay()).c(Ya.a_2.NANO_OF_DAY, toLocalTime().G());
    }

    public int compareTo(ChronoLocalDateTime other) {
        int compareTo = toLocalDate().compareTo(other.toLocalDate());
        // Time is compared only when the dates compare equal, and chronology only when the times
        // also tie.
        if (compareTo == 0 && (compareTo = toLocalTime().k(other.toLocalTime())) == 0) {
            compareTo = getChronology().compareTo(other.getChronology());
        }
        return compareTo;
    }

    public String formatWith(Wa.b_2 formatter) {
        Xa.c_2.i(formatter, "formatter");
        return formatter.a(this);
    }

    public boolean isAfter(ChronoLocalDateTime other) {
        long epochDay = toLocalDate().toEpochDay();
        long otherEpochDay = other.toLocalDate().toEpochDay();
        // A later day wins outright, and the time is checked only on the same epoch day.
        // Chronology is ignored.
        return epochDay > otherEpochDay || (epochDay == otherEpochDay && toLocalTime().G() > other.toLocalTime().G());
    }

    public boolean isBefore(ChronoLocalDateTime other) {
        long epochDay = toLocalDate().toEpochDay();
        long otherEpochDay = other.toLocalDate().toEpochDay();
        return epochDay < otherEpochDay || (epochDay == otherEpochDay && toLocalTime().G() < other.toLocalTime().G());
    }

    public long toEpochSecond(r_2 offset) {
        Xa.c_2.i(offset, "offset");
        // Epoch day times 86400: day 2 contributes 172800 before the time term is added and the
        // offset term subtracted.
        return (toLocalDate().toEpochDay() * 86400L) + toLocalTime().H() - offset.u();
    }

    public Ua.e_2 toInstant(r_2 offset) {
        return Ua.e_2.s(toEpochSecond(offset), toLocalTime().q());
    }

    @Override
    public Object query(j_2 query) {
        if (query == i_2.a()) {
            return getChronology();
        }
        if (query == i_2.e()) {
            // Precision of a date-time is NANOS, where a plain date answers DAYS.
            return Ya.b_2.NANOS;
        }
        if (query == i_2.b()) {
            return Ua.f_2.R(toLocalDate().toEpochDay());
        }
        if (query == i_2.c()) {
            return toLocalTime();
        }
        if (query == i_2.f() || query == i_2.g() || query == i_2.d()) {
            return null;
        }
        return super.query(query);
    }
}
