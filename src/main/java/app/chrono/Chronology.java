package app.chrono;

import Ua.q_2;

import Ya.i_2;
import Ya.j_2;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Chronologies are compared, equated and printed by getId() alone.
 */
public abstract class Chronology implements Comparable {
    public static final j_2 chronologyQuery = new j_2() {
        @Override
        public Chronology a(Ya.e_2 temporal) {
            return Chronology.from(temporal);
        }
    };
    /**
     * Both maps are concurrent so registration and lookup can happen from several threads.
     */
    public static final ConcurrentHashMap chronologiesById = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap chronologiesByType = new ConcurrentHashMap<>();
    public static final Method getUnicodeLocaleTypeMethod;

    public abstract ChronoLocalDate date(Ya.e_2 temporal);

    public abstract String getId();

    public abstract ChronoZonedDateTime zonedDateTime(Ua.e_2 instant, q_2 zone);

    static {
        // Looked up reflectively; stays null where the runtime lacks it
        Method method;
        try {
            method = Locale.class.getMethod("getUnicodeLocaleType", String.class);
        } catch (Throwable ignored) {
            method = null;
        }
        getUnicodeLocaleTypeMethod = method;
    }

    public static Chronology from(Ya.e_2 temporal) {
        Xa.c_2.i(temporal, "temporal");
        Chronology chronology = (Chronology) temporal.query(i_2.a());
        // A temporal that reports no chronology is treated as ISO.
        return chronology != null ? chronology : IsoChronology.instance;
    }

    public int compareTo(Chronology other) {
        return getId().compareTo(other.getId());
    }

    @Override
    public int compareTo(Object other) {
        return compareTo((Chronology) other);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Chronology) {
            // Two instances with the same id are equal even if they are not the same object.
            return compareTo((Chronology) obj) == 0;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Includes the runtime class as well as the id.
        return getClass().hashCode() ^ getId().hashCode();
    }

    @Override
    public String toString() {
        return getId();
    }
}
