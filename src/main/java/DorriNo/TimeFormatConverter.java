/*
 * Value converter that turns time strings bound for VARCHAR into reformatted time text and leaves
 * other targets to the base converter.
 */
package DorriNo;

import java.sql.Types;

class TimeFormatConverter extends ValueConverter {

    // Time values are reformatted, keeping fractional seconds when present.
    @Override
    public Object parseValue(String svalue, int toDataTypeId, int toTimeZoneId) throws DriverException {
        if (toDataTypeId != Types.VARCHAR) {
            return super.parseValue(svalue, toDataTypeId, toTimeZoneId);
        }
        // When raw strings are kept, the input is returned unparsed.
        if (keepRawStrings) {
            return svalue;
        }
        Object parsed = dateParser.parse(svalue, settings.getDateFormat(), toTimeZoneId);
        String format = "HH:mm:ss";
        // A non-zero fraction on a parsed date-time or time span selects the pattern with
        // fractional seconds; anything else is formatted to whole seconds.
        if (((parsed instanceof DateTimeValue) && (((DateTimeValue) parsed).getFraction() > 0)) || ((parsed instanceof TimeSpan) && (((TimeSpan) parsed).getFraction() > 0))) {
            format = "HH:mm:ss.fff";
        }
        return dateFormatter.format(parsed, format);
    }
}
