package DorriNo;

import java.sql.Timestamp;
import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.ResolverStyle;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalQueries;

/**
 * A calendar date-time with a fraction of a second in milliseconds. The value can be changed in
 * place (addDays, addMonths, addYears). Patterns use the letters of DateTimeFormatter, with 'f' for
 * the digits of the fraction.
 */
public class DateTimeValue {

    private static final DateTimeFormatter ISO = new DateTimeFormatterBuilder().parseCaseInsensitive()
            .append(DateTimeFormatter.ISO_LOCAL_DATE)
            .optionalStart().appendLiteral('T').append(DateTimeFormatter.ISO_LOCAL_TIME).optionalEnd()
            .optionalStart().appendOffsetId().optionalEnd()
            .toFormatter().withResolverStyle(ResolverStyle.STRICT);

    /** The units of {@link #difference}: 0 days, 1 hours, 2 minutes, 3 seconds. */
    private static final ChronoUnit[] UNITS = { ChronoUnit.DAYS, ChronoUnit.HOURS, ChronoUnit.MINUTES, ChronoUnit.SECONDS };

    LocalDateTime value;

    /** The current local date and time. */
    public DateTimeValue() {
        this(LocalDateTime.now());
    }

    public DateTimeValue(int year, int month, int day) {
        this(year, month, day, 0, 0, 0, 0);
    }

    public DateTimeValue(int year, int month, int day, int hour, int minute, int second) {
        this(year, month, day, hour, minute, second, 0);
    }

    /** @param fraction milliseconds */
    public DateTimeValue(int year, int month, int day, int hour, int minute, int second, int fraction) {
        this(LocalDateTime.of(year, month, day, hour, minute, second, fraction * 1_000_000));
    }

    DateTimeValue(LocalDateTime value) {
        this.value = value.truncatedTo(ChronoUnit.MILLIS);
    }

    public static DateTimeValue now() {
        return new DateTimeValue();
    }

    /** Milliseconds since 1970 UTC, as UTC or as local time. */
    public static DateTimeValue fromMillis(long millis, boolean utc) {
        return new DateTimeValue(LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), utc ? ZoneOffset.UTC : ZoneId.systemDefault()));
    }

    /** ISO-8601: a date, a date and time, either with a zone (converted to local time). */
    public static DateTimeValue parse(String text) {
        return parse(text, null);
    }

    /** Parses by the given pattern, or ISO-8601 when the pattern is empty; invalid dates are refused. */
    public static DateTimeValue parse(String text, String pattern) {
        return parse(text, pattern, ZoneId.systemDefault());
    }

    /** As {@link #parse(String, String)}; a text with a zone is converted to the given zone. */
    static DateTimeValue parse(String text, String pattern, ZoneId zone) {
        DateTimeFormatter format = StringUtil.isEmpty(pattern) ? ISO : formatter(pattern).withResolverStyle(ResolverStyle.STRICT);
        TemporalAccessor parsed = format.parse(text.trim());
        LocalDate date = parsed.query(TemporalQueries.localDate());
        LocalTime time = parsed.query(TemporalQueries.localTime());
        if (date == null) {
            throw new DateTimeException("No date in " + text);
        }
        LocalDateTime local = LocalDateTime.of(date, time == null ? LocalTime.MIDNIGHT : time);
        ZoneId from = parsed.query(TemporalQueries.zone());
        return new DateTimeValue(from == null ? local : local.atZone(from).withZoneSameInstant(zone).toLocalDateTime());
    }

    /** Turns a pattern into a formatter: 'f' is the fraction, 'y' the proleptic year. */
    static DateTimeFormatter formatter(String pattern) {
        StringBuilder sb = new StringBuilder();
        boolean quoted = false;
        for (char c : pattern.toCharArray()) {
            quoted ^= c == '\'';
            sb.append(quoted ? c : c == 'f' ? 'S' : c == 'y' ? 'u' : c);
        }
        return DateTimeFormatter.ofPattern(sb.toString());
    }

    public String format(String pattern) {
        return formatter(pattern).format(value.atZone(ZoneId.systemDefault()));
    }

    /** The value as a JDBC timestamp. */
    public Timestamp toValue() {
        return Timestamp.valueOf(value);
    }

    public int getYear() {
        return value.getYear();
    }

    public int getMonth() {
        return value.getMonthValue();
    }

    public int getDay() {
        return value.getDayOfMonth();
    }

    public int getMinute() {
        return value.getMinute();
    }

    /** Milliseconds. */
    public int getFraction() {
        return value.getNano() / 1_000_000;
    }

    public int getDaysInMonth() {
        return value.toLocalDate().lengthOfMonth();
    }

    public void addYears(int years) {
        value = value.plusYears(years);
    }

    public void addMonths(int months) {
        value = value.plusMonths(months);
    }

    public void addDays(int days) {
        value = value.plusDays(days);
    }

    /** This value minus the other, in whole units (0 days, 1 hours, 2 minutes, 3 seconds). */
    public long difference(DateTimeValue other, int unit) {
        return UNITS[unit].between(other.value, value);
    }

    @Override
    public String toString() {
        return format(getFraction() > 0 ? "yyyy-MM-dd'T'HH:mm:ss.fff" : "yyyy-MM-dd'T'HH:mm:ss");
    }

    /** The same instant in UTC (the value is taken as local time). */
    public DateTimeValue toUtc() {
        return new DateTimeValue(value.atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime());
    }
}
