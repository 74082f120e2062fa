/*
 * Base for calendar systems identified by a string id. Identity rests on getId(): compareTo,
 * equals and toString use it, and hashCode mixes it with the runtime class. from() finds the
 * chronology of any temporal by querying it and falls back to ISO when the temporal reports none.
 */
package app.chrono;

import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;
import org.threeten.bp.jdk8.Jdk8Methods;
import org.threeten.bp.temporal.TemporalAccessor;
import org.threeten.bp.temporal.TemporalQueries;
import org.threeten.bp.temporal.TemporalQuery;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Chronology implements Comparable {
    /**
     * Lets a chronology be pulled from a temporal through the standard query() mechanism, with the
     * same ISO fallback as from().
     */
    public static final TemporalQuery chronologyQuery = new TemporalQuery() {
        @Override
        public Chronology queryFrom(TemporalAccessor temporal) {
            return Chronology.from(temporal);
        }
    };
    public static final ConcurrentHashMap chronologiesById = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap chronologiesByType = new ConcurrentHashMap<>();
    public static final Method getUnicodeLocaleTypeMethod;

    public abstract org.threeten.bp.chrono.ChronoLocalDate date(TemporalAccessor temporal);

    public abstract String getId();

    public abstract org.threeten.bp.chrono.ChronoZonedDateTime zonedDateTime(Instant instant, ZoneId zone);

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

    public static Chronology from(TemporalAccessor temporal) {
        Jdk8Methods.requireNonNull(temporal, "temporal");
        Chronology chronology = (Chronology) (Object) temporal.query(TemporalQueries.chronology());
        // A null answer to the chronology query is treated as ISO rather than returned.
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
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof Chronology) {
            // Equality compares ids only, so separate instances that share an id are equal.
            return compareTo((Chronology) other) == 0;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return getClass().hashCode() ^ getId().hashCode();
    }

    @Override
    public String toString() {
        return getId();
    }
}
