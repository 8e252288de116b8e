/*
 * Converts driver values between texts, numbers, booleans and dates. Numbers pass through
 * toNumber, which turns texts into BigDecimal and booleans into 1 or 0, and are then narrowed to
 * the asked type. Dates pass through toDate, which copies DateTimeValue and Date values and parses
 * texts. convert picks the target from a java.sql.Types code, and parseValue reads a text into a
 * type, sending dates straight to the parser.
 */
package DorriNo;

import java.math.BigDecimal;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Date;

/**
 * Converts values between strings, numbers, booleans and DateTimeValue. The as/to forms take the
 * value to give for null; a text that is no number is an error (NumberFormatException). Date texts
 * are read in the date format of the converter's settings.
 */
class ValueConverter {

    /** When set, texts are passed on unconverted. */
    protected boolean keepRawStrings;
    /**
     * settings, dateParser and dateFormatter are one and the same instance, made in the
     * constructor.
     */
    protected final DateFormatter settings;
    protected final DateFormatter dateParser;
    protected final DateFormatter dateFormatter;

    ValueConverter() {
        this(null);
    }

    /** @param dateFormat the date format of the texts, null for ISO-8601 */
    ValueConverter(String dateFormat) {
        settings = dateParser = dateFormatter = new DateFormatter(dateFormat);
    }

    DateFormatter getTypeConverter() {
        return dateFormatter;
    }

    String asString(Object value, String defaultValue) {
        // Every non-null value goes through dateFormatter.format, whatever its type.
        return value == null ? defaultValue : dateFormatter.format(value);
    }

    String toString(Object value, String defaultValue) {
        return asString(value, defaultValue);
    }

    String toText(Object value, String defaultValue) {
        return asString(value, defaultValue);
    }

    private static Number toNumber(Object value) {
        if (value == null || value instanceof Number) {
            return (Number) value;
        }
        // Text is trimmed first: " 12.5 " gives 12.5, while "abc" throws a NumberFormatException;
        // true and false give 1 and 0.
        return value instanceof Boolean ? ((Boolean) value ? 1 : 0) : new BigDecimal(value.toString().trim());
    }

    int asInt(Object value, int defaultValue) {
        // Narrowing follows Number.intValue: "12.9" gives 12, and "3000000000" keeps only its low
        // 32 bits, giving -1294967296.
        return value == null ? defaultValue : toNumber(value).intValue();
    }

    int toInt(Object value, int defaultValue) {
        return asInt(value, defaultValue);
    }

    long asLong(Object value, long defaultValue) {
        return value == null ? defaultValue : toNumber(value).longValue();
    }

    short asShort(Object value, short defaultValue) {
        return value == null ? defaultValue : toNumber(value).shortValue();
    }

    float asFloat(Object value, float defaultValue) {
        return value == null ? defaultValue : toNumber(value).floatValue();
    }

    double asDouble(Object value, double defaultValue) {
        return value == null ? defaultValue : toNumber(value).doubleValue();
    }

    double toDouble(Object value, double defaultValue) {
        return asDouble(value, defaultValue);
    }

    /** A copy of a DateTimeValue, a Date, or a text in the date format (a time alone is on 1970-01-01). */
    DateTimeValue asDateTime(Object value, DateTimeValue defaultValue) throws DriverException {
        return toDate(value, settings.getDateFormat(), defaultValue);
    }

    DateTimeValue toDateTime(Object value, DateTimeValue defaultValue) throws DriverException {
        return asDateTime(value, defaultValue);
    }

    DateTimeValue convert(Object value, DateTimeValue defaultValue) throws DriverException {
        return asDateTime(value, defaultValue);
    }

    private DateTimeValue toDate(Object value, String pattern, DateTimeValue defaultValue) throws DriverException {
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Date) {
            return DateTimeValue.fromMillis(((Date) value).getTime(), false);
        }
        if (value instanceof DateTimeValue) {
            // A fresh DateTimeValue over the same value, so the caller's object is not shared.
            return new DateTimeValue(((DateTimeValue) value).value);
        }
        // Texts are parsed with zone id 0; a time-only text comes back as a TimeSpan and is put on
        // 1970-01-01, so a TimeSpan of 10:30 becomes 1970-01-01T10:30.
        Object date = dateParser.parse(value.toString(), pattern, 0);
        return date instanceof TimeSpan ? new DateTimeValue(LocalDateTime.of(LocalDate.EPOCH, ((TimeSpan) date).value)) : (DateTimeValue) date;
    }

    /**
     * The value as the java.sql.Types type: a text cut to the length (when above 0), a number, a
     * boolean or a DateTimeValue; the format reads and writes dates. Other types keep the value.
     */
    Object convert(Object value, int typeId, int length, String format) throws DriverException {
        if (value == null) {
            return null;
        }
        // A null or empty format falls back to the settings' date format.
        String pattern = StringUtil.isEmpty(format) ? settings.getDateFormat() : format;
        switch (typeId) {
            case Types.CHAR: case Types.VARCHAR: case Types.LONGVARCHAR: case Types.NCHAR: case Types.NVARCHAR:
                String text = dateFormatter.format(value, pattern);
                // Dates become texts in the pattern before the cut: length 5 turns "abcdefgh" into
                // "abcde", and a length of 0 or less never cuts.
                return length > 0 && text.length() > length ? text.substring(0, length) : text;
            // The defaults of 0 are never used here, since a null value has already returned null.
            case Types.INTEGER: return asInt(value, 0);
            case Types.BIGINT: return asLong(value, 0);
            case Types.SMALLINT: case Types.TINYINT: return asShort(value, (short) 0);
            case Types.DOUBLE: case Types.FLOAT: return asDouble(value, 0);
            case Types.REAL: return asFloat(value, 0);
            // Going through toString keeps a Double's shortest text: 0.1 gives BigDecimal 0.1
            // rather than its binary expansion.
            case Types.DECIMAL: case Types.NUMERIC: return new BigDecimal(toNumber(value).toString());
            case Types.BOOLEAN: case Types.BIT:
                // Any nonzero number is true, so 0.5 gives true; a text goes to
                // StringUtil.toBoolean with false as its default.
                return value instanceof Boolean ? value : value instanceof Number ? asDouble(value, 0) != 0 : StringUtil.toBoolean(value.toString(), false);
            case Types.DATE: case Types.TIME: case Types.TIMESTAMP: return toDate(value, pattern, null);
            default: return value;
        }
    }

    /** A text read as the type; dates in the date format, converted to the zone (0 local, else UTC). */
    Object parseValue(String svalue, int toDataTypeId, int toTimeZoneId) throws DriverException {
        if (svalue == null || keepRawStrings) {
            // keepRawStrings hands back every text unchanged, dates and numbers included.
            return svalue;
        }
        if (toDataTypeId == Types.DATE || toDataTypeId == Types.TIME || toDataTypeId == Types.TIMESTAMP) {
            // The parser's result is returned as is, so unlike in toDate, a time-only text is not
            // put on a date.
            return dateParser.parse(svalue, settings.getDateFormat(), toTimeZoneId);
        }
        // Length 0 means no cutting, and a null format means the settings' date format.
        return convert(svalue, toDataTypeId, 0, null);
    }
}
