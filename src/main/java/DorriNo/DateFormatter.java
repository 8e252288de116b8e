/*
 * Parses and formats date and time values by a pattern, falling back to ISO-8601 when no pattern
 * is set. parse returns either a TimeSpan or a DateTimeValue, and format reverses both. Parse
 * failures become a DriverException with the code "Conversion", made through ErrorFactory.
 */
package DorriNo;

import java.time.DateTimeException;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;

/**
 * Reads and writes date and time texts in a date format (ISO-8601 when it has none). A value
 * converter holds one; date ranges and the value converter format their dates with it.
 */
class DateFormatter {

    private final String dateFormat;

    DateFormatter(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    /** The date format, or null for ISO-8601. */
    String getDateFormat() {
        return dateFormat;
    }

    /**
     * A time-only ISO text gives a TimeSpan, any other a DateTimeValue. A text with a zone is
     * converted to the local zone (timeZoneId 0) or to UTC (any other id).
     */
    Object parse(String text, String pattern, int timeZoneId) throws DriverException {
        try {
            // Without a pattern, a text with no '-' is read as a time of day, so "14:30:00"
            // becomes a TimeSpan; any text with a dash goes to the date parser.
            if (StringUtil.isEmpty(pattern) && text.indexOf('-') < 0) {
                return new TimeSpan(LocalTime.parse(text.trim()));
            }
            // A timeZoneId of 0 keeps zoned texts in the system zone; any other id converts them
            // to UTC.
            return DateTimeValue.parse(text, pattern, timeZoneId == 0 ? ZoneId.systemDefault() : ZoneOffset.UTC);
        } catch (DateTimeException e) {
            throw ErrorFactory.create("Conversion", "The value '{0}' is not a valid date.", text);
        }
    }

    /** The value in the date format; other values as their text. */
    String format(Object value) {
        return format(value, dateFormat);
    }

    String format(Object value, String pattern) {
        // A TimeSpan with no pattern is written as HH:mm:ss.
        if (value instanceof TimeSpan) {
            return ((TimeSpan) value).format(StringUtil.isEmpty(pattern) ? "HH:mm:ss" : pattern);
        }
        // A DateTimeValue with no pattern falls through to its toString, which gives the ISO form.
        if (value instanceof DateTimeValue && !StringUtil.isEmpty(pattern)) {
            return ((DateTimeValue) value).format(pattern);
        }
        // A null value stays null, and any other type falls back to its own text.
        return value == null ? null : value.toString();
    }

    /**
     * Gives the same result as format(value), so it uses the formatter's own date format.
     */
    String convert(Object value) {
        return format(value);
    }
}
