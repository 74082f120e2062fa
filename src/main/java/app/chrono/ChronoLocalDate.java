package app.chrono;

import Ya.h_2;
import Ya.i_2;
import Ya.j_2;
import Ya.k_2;

import java.util.Comparator;

/**
 * Base for dates in any chronology. Dates order by epoch day first, and chronology id only breaks
 * ties.
 */
public abstract class ChronoLocalDate extends Xa.a_2 implements Ya.d_2, Ya.f_2, Comparable {
    public static final Comparator dateComparator = new Comparator() {
        // Orders by epoch day alone, so equal days in different chronologies compare as 0 here but
        // not in compareTo.
        public int compare(ChronoLocalDate first, ChronoLocalDate second) {
            return Xa.c_2.b(first.toEpochDay(), second.toEpochDay());
        }

        @Override
        public int compare(Object first, Object second) {
            return compare((ChronoLocalDate) first, (ChronoLocalDate) second);
        }
    };

    public abstract ChronoLocalDate o(long amount, k_2 unit);

    public abstract ChronoLocalDate p(long amount, k_2 unit);

    public abstract long toEpochDay();

    public abstract Chronology getChronology();

    @Override
    public Ya.d_2 adjustInto(Ya.d_2 temporal) {
        return temporal.c(Ya.a_2.EPOCH_DAY, toEpochDay());
    }

    @Override
    public boolean isSupported(h_2 field) {
        // Fields of type Ya.a_2 are supported only when date-based. Other fields decide for
        // themselves, and null gives false.
        if (field instanceof Ya.a_2) {
            return field.isDateBased();
        }
        return field != null && field.isSupportedBy(this);
    }

    public int compareTo(ChronoLocalDate other) {
        int cmp = Xa.c_2.b(toEpochDay(), other.toEpochDay());
        // Equal epoch days fall back to chronology, so this ordering is consistent with the
        // chronology's equals.
        return cmp == 0 ? getChronology().compareTo(other.getChronology()) : cmp;
    }

    public String formatWith(Wa.b_2 formatter) {
        Xa.c_2.i(formatter, "formatter");
        return formatter.a(this);
    }

    /**
     * Ignores chronology, unlike compareTo.
     */
    public boolean isAfter(ChronoLocalDate other) {
        return toEpochDay() > other.toEpochDay();
    }

    public boolean isBefore(ChronoLocalDate other) {
        return toEpochDay() < other.toEpochDay();
    }

    @Override
    public Object query(j_2 query) {
        if (query == i_2.a()) {
            return getChronology();
        }
        if (query == i_2.e()) {
            return Ya.b_2.DAYS;
        }
        if (query == i_2.b()) {
            return Ua.f_2.R(toEpochDay());
        }
        // The four listed queries answer null here instead of falling through to super.
        if (query != i_2.c() && query != i_2.f() && query != i_2.g() && query != i_2.d()) {
            return super.query(query);
        }
        return null;
    }
}
