/*
 * Tests the default methods of the package's ChronoLocalDate, ChronoLocalDateTime,
 * ChronoZonedDateTime, Chronology and IsoChronology through three small subclasses. Date wraps a
 * LocalDate with a chronology label, DateTime pairs a Date with a LocalTime, and Zoned pairs a
 * DateTime with an offset and a zone. Each implements only the reads the defaults need and throws
 * UnsupportedOperationException for the rest, so a default that reaches one of those fails the
 * test. The tests cover ordering, comparators, queries, adjustInto, epoch-second arithmetic and
 * ISO leap years.
 */
package app.chrono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.temporal.ChronoField;
import org.threeten.bp.temporal.ChronoUnit;
import org.threeten.bp.temporal.Temporal;
import org.threeten.bp.temporal.TemporalAdjuster;
import org.threeten.bp.temporal.TemporalAmount;
import org.threeten.bp.temporal.TemporalField;
import org.threeten.bp.temporal.TemporalQueries;
import org.threeten.bp.temporal.TemporalUnit;
import org.threeten.bp.temporal.UnsupportedTemporalTypeException;

/** Date, date-time and zoned date-time arithmetic and ordering of the chrono base classes. */
public class ChronoTest {
    /** A chronology other than ISO, to see where chronology breaks ties and where it is ignored. */
    static final Chronology OTHER = new Chronology() {
        // Any temporal becomes a plain ISO LocalDate; OTHER never builds dates of its own.
        @Override public org.threeten.bp.chrono.ChronoLocalDate date(org.threeten.bp.temporal.TemporalAccessor t) { return LocalDate.from(t); }
        // The id is what breaks ties between chronologies: "ISO" sorts before "Other".
        @Override public String getId() { return "Other"; }
        @Override public org.threeten.bp.chrono.ChronoZonedDateTime zonedDateTime(Instant i, ZoneId z) { return ZonedDateTime.ofInstant(i, z); }
    };

    /**
     * iso holds the actual date and chronology is only the label returned by getChronology, so two
     * Dates can share a day and differ in chronology.
     */
    static class Date extends ChronoLocalDate {
        final LocalDate iso;
        final Chronology chronology;
        Date(LocalDate iso, Chronology chronology) { this.iso = iso; this.chronology = chronology; }
        /**
         * A parsed ISO date labelled with the shared IsoChronology.
         */
        Date(String iso) { this(LocalDate.parse(iso), IsoChronology.instance); }
        /**
         * Arithmetic runs on the LocalDate and keeps the label, so plus and minus never change
         * chronology.
         */
        @Override public ChronoLocalDate plus(long amount, TemporalUnit unit) { return new Date(iso.plus(amount, unit), chronology); }
        @Override public ChronoLocalDate minus(long amount, TemporalUnit unit) { return new Date(iso.minus(amount, unit), chronology); }
        @Override public long toEpochDay() { return iso.toEpochDay(); }
        @Override public Chronology getChronology() { return chronology; }
        @Override public long getLong(TemporalField field) { return iso.getLong(field); }
        /**
         * The raw Comparable bridge: it casts and hands over to the base class's typed compareTo.
         */
        @Override public int compareTo(Object other) { return compareTo((ChronoLocalDate) other); }
        /**
         * The remaining members throw, so any default under test that calls one fails.
         */
        @Override public boolean isSupported(TemporalUnit unit) { throw new UnsupportedOperationException(); }
        @Override public Temporal with(TemporalAdjuster adjuster) { throw new UnsupportedOperationException(); }
        @Override public Temporal with(TemporalField field, long value) { throw new UnsupportedOperationException(); }
        @Override public Temporal plus(TemporalAmount amount) { throw new UnsupportedOperationException(); }
        @Override public Temporal minus(TemporalAmount amount) { throw new UnsupportedOperationException(); }
        @Override public long until(Temporal end, TemporalUnit unit) { throw new UnsupportedOperationException(); }
    }

    static class DateTime extends ChronoLocalDateTime {
        final Date date;
        final LocalTime time;
        DateTime(Date date, String time) { this.date = date; this.time = LocalTime.parse(time); }
        @Override public LocalTime toLocalTime() { return time; }
        @Override public ChronoLocalDate toLocalDate() { return date; }
        /**
         * Date-based fields are read from the date and all others from the time; isSupported
         * likewise accepts a field that either part supports.
         */
        @Override public long getLong(TemporalField field) { return field.isDateBased() ? date.getLong(field) : time.getLong(field); }
        @Override public boolean isSupported(TemporalField field) { return date.isSupported(field) || time.isSupported(field); }
        @Override public int compareTo(Object other) { return compareTo((ChronoLocalDateTime) other); }
        @Override public boolean isSupported(TemporalUnit unit) { throw new UnsupportedOperationException(); }
        @Override public Temporal with(TemporalAdjuster adjuster) { throw new UnsupportedOperationException(); }
        @Override public Temporal with(TemporalField field, long value) { throw new UnsupportedOperationException(); }
        @Override public Temporal plus(TemporalAmount amount) { throw new UnsupportedOperationException(); }
        @Override public Temporal plus(long amount, TemporalUnit unit) { throw new UnsupportedOperationException(); }
        @Override public Temporal minus(TemporalAmount amount) { throw new UnsupportedOperationException(); }
        @Override public Temporal minus(long amount, TemporalUnit unit) { throw new UnsupportedOperationException(); }
        @Override public long until(Temporal end, TemporalUnit unit) { throw new UnsupportedOperationException(); }
    }

    /**
     * offset and zone are taken as given and nothing derives one from the other, so each test
     * passes a pair that agree.
     */
    static class Zoned extends ChronoZonedDateTime {
        final DateTime local;
        final ZoneOffset offset;
        final ZoneId zone;
        Zoned(String date, String time, String offset, String zone) {
            this.local = new DateTime(new Date(date), time);
            this.offset = ZoneOffset.of(offset);
            this.zone = ZoneId.of(zone);
        }
        @Override public ZoneOffset getOffset() { return offset; }
        @Override public ZoneId getZone() { return zone; }
        @Override public ChronoLocalDate toLocalDate() { return local.date; }
        @Override public ChronoLocalDateTime toLocalDateTime() { return local; }
        @Override public LocalTime toLocalTime() { return local.time; }
        /**
         * Field reads go to the local date-time, so the 3600 that get(OFFSET_SECONDS) returns
         * below comes from the base class, not from here.
         */
        @Override public long getLong(TemporalField field) { return local.getLong(field); }
        @Override public boolean isSupported(TemporalField field) { return local.isSupported(field); }
        @Override public boolean isSupported(TemporalUnit unit) { throw new UnsupportedOperationException(); }
        @Override public Temporal with(TemporalAdjuster adjuster) { throw new UnsupportedOperationException(); }
        @Override public Temporal with(TemporalField field, long value) { throw new UnsupportedOperationException(); }
        @Override public Temporal plus(TemporalAmount amount) { throw new UnsupportedOperationException(); }
        @Override public Temporal plus(long amount, TemporalUnit unit) { throw new UnsupportedOperationException(); }
        @Override public Temporal minus(TemporalAmount amount) { throw new UnsupportedOperationException(); }
        @Override public Temporal minus(long amount, TemporalUnit unit) { throw new UnsupportedOperationException(); }
        @Override public long until(Temporal end, TemporalUnit unit) { throw new UnsupportedOperationException(); }
    }

    @Test
    public void datesOrderByEpochDayAndChronologyOnlyBreaksTies() {
        Date iso = new Date("2024-03-01");
        Date other = new Date(LocalDate.parse("2024-03-01"), OTHER);
        // Different days: the earlier epoch day sorts first.
        assertTrue(new Date("2024-02-29").compareTo(iso) < 0);
        assertTrue(iso.compareTo(other) < 0); // "ISO" < "Other"
        // dateComparator, isAfter and isBefore look at the epoch day only, so the same day in two
        // chronologies is equal there, though compareTo is not.
        assertEquals(0, ChronoLocalDate.dateComparator.compare(iso, other));
        assertFalse(iso.isAfter(other) || iso.isBefore(other));
        assertTrue(iso.isAfter(new Date("2024-02-29")));
    }

    @Test
    public void dateAnswersQueriesAndAdjustsOtherDates() {
        Date d = new Date("2024-02-29");
        // Queries answer from the date: its chronology, DAYS as precision, the LocalDate it stands
        // for, and null for the time and the zone.
        assertSame(IsoChronology.instance, d.query(TemporalQueries.chronology()));
        assertEquals(ChronoUnit.DAYS, d.query(TemporalQueries.precision()));
        assertEquals(LocalDate.of(2024, 2, 29), d.query(TemporalQueries.localDate()));
        assertNull(d.query(TemporalQueries.localTime()));
        assertNull(d.query(TemporalQueries.zoneId()));
        // adjustInto moves the target to this date, whatever date it held.
        assertEquals(LocalDate.of(2024, 2, 29), d.adjustInto(LocalDate.of(1999, 1, 1)));
        // Only date-based fields count as supported.
        assertTrue(d.isSupported(ChronoField.DAY_OF_MONTH));
        assertFalse(d.isSupported(ChronoField.HOUR_OF_DAY));
        // Seven days from 29 February 2024 lands on 7 March.
        assertEquals("2024-03-07", ((Date) d.plus(7, ChronoUnit.DAYS)).iso.toString());
    }

    @Test
    public void dateTimeEpochSecondAndOrdering() {
        DateTime t = new DateTime(new Date("1970-01-02"), "01:00:30");
        // 86400 + 3630 - 7200 for +02:00
        assertEquals(82830L, t.toEpochSecond(ZoneOffset.ofHours(2)));
        // At offset UTC the instant carries the same wall-clock reading.
        assertEquals(Instant.parse("1970-01-02T01:00:30Z"), t.toInstant(ZoneOffset.UTC));
        DateTime later = new DateTime(new Date("1970-01-02"), "01:00:31");
        assertTrue(later.isAfter(t) && t.isBefore(later));
        // A later date wins even with an earlier time of day.
        assertTrue(new DateTime(new Date("1970-01-03"), "00:00").isAfter(t));
        assertTrue(t.compareTo(later) < 0);
        assertTrue(ChronoLocalDateTime.dateTimeComparator.compare(later, t) > 0);
        // A date-time answers localTime from its time and has NANOS precision; adjustInto
        // overwrites both the date and the time of the target.
        assertEquals(LocalTime.of(1, 0, 30), t.query(TemporalQueries.localTime()));
        assertEquals(ChronoUnit.NANOS, t.query(TemporalQueries.precision()));
        assertEquals(LocalDateTime.of(1970, 1, 2, 1, 0, 30), t.adjustInto(LocalDateTime.of(2000, 5, 5, 5, 5)));
    }

    @Test
    public void zonedEpochSecondFieldsAndOrdering() {
        Zoned paris = new Zoned("1970-01-02", "01:00", "+01:00", "Europe/Paris");
        // Epoch day 1 is 86400 s; 01:00 adds 3600 and the +01:00 offset takes 3600 away, leaving
        // 86400.
        assertEquals(86400L, paris.toEpochSecond());
        assertEquals(3600, paris.get(ChronoField.OFFSET_SECONDS));
        // Fields other than the offset come through the local date-time, here day of month 2.
        assertEquals(2, paris.get(ChronoField.DAY_OF_MONTH));
        // get refuses INSTANT_SECONDS with UnsupportedTemporalTypeException, even though
        // toEpochSecond gives that value.
        assertThrows(UnsupportedTemporalTypeException.class, () -> paris.get(ChronoField.INSTANT_SECONDS));
        // The zone query returns the zone id and the offset query returns the fixed offset.
        assertEquals(ZoneId.of("Europe/Paris"), paris.query(TemporalQueries.zone()));
        assertEquals(ZoneOffset.ofHours(1), paris.query(TemporalQueries.offset()));
        // Same instant: the earlier local date-time comes first; then the zone id decides.
        Zoned london = new Zoned("1970-01-02", "00:00", "Z", "Europe/London");
        // Both name the instant 86400, but London's local 00:00 is earlier than Paris's 01:00.
        assertTrue(london.compareTo(paris) < 0);
        Zoned berlin = new Zoned("1970-01-02", "01:00", "+01:00", "Europe/Berlin");
        // Same instant and same local time, so the zone ids decide: Europe/Berlin before
        // Europe/Paris.
        assertTrue(berlin.compareTo(paris) < 0);
        // The comparator looks at the instant only, so Berlin and Paris are equal there.
        assertEquals(0, ChronoZonedDateTime.zonedDateTimeComparator.compare(berlin, paris));
        // One second later in instant, so it comes after London whatever the local times or zone
        // ids.
        assertTrue(new Zoned("1970-01-02", "01:00:01", "+01:00", "Europe/Paris").compareTo(london) > 0);
    }

    @Test
    public void isoChronologyLeapYearsIdentityAndConversions() {
        // A year divisible by 4 is a leap year unless it is a century not divisible by 400: 2000
        // and proleptic year -4 are leap years, 1900 and 2023 are not.
        assertTrue(IsoChronology.instance.isLeapYear(2024));
        assertTrue(IsoChronology.instance.isLeapYear(2000));
        assertTrue(IsoChronology.instance.isLeapYear(-4));
        assertFalse(IsoChronology.instance.isLeapYear(1900));
        assertFalse(IsoChronology.instance.isLeapYear(2023));
        // date drops the time of day.
        assertEquals(LocalDate.of(2024, 2, 29), IsoChronology.instance.date(LocalDateTime.of(2024, 2, 29, 10, 0)));
        // Midnight UTC on 1 January is 01:00 in Paris, which is at +01:00 in winter.
        assertEquals(ZonedDateTime.of(2024, 1, 1, 1, 0, 0, 0, ZoneId.of("Europe/Paris")),
                IsoChronology.instance.zonedDateTime(Instant.parse("2024-01-01T00:00:00Z"), ZoneId.of("Europe/Paris")));
        // A new IsoChronology equals the shared instance, so equality does not depend on identity;
        // toString gives the id ISO.
        assertEquals(IsoChronology.instance, new IsoChronology());
        assertFalse(IsoChronology.instance.equals(OTHER));
        assertEquals("ISO", IsoChronology.instance.toString());
        // A temporal that names no chronology counts as ISO.
        assertSame(IsoChronology.instance, Chronology.from(LocalTime.NOON));
        // A temporal that carries a chronology gives that same object back.
        assertSame(OTHER, Chronology.from(new Date(LocalDate.of(2024, 1, 1), OTHER)));
    }
}
