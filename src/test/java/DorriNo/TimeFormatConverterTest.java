/*
 * Checks how TimeFormatConverter turns text into a time value for a given SQL type and a third
 * argument, including its error text and its option to return unparsed strings as given.
 */
package DorriNo;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import org.junit.jupiter.api.Test;

/** Time values as text. */
class TimeFormatConverterTest {

    @Test
    void timesAreWrittenWithTheirFraction() throws Exception {
        TimeFormatConverter c = new TimeFormatConverter();
        // A full date-time gives only its time part.
        assertEquals("13:05:09", c.parseValue("2024-03-05T13:05:09", Types.VARCHAR, 0));
        // The fraction is written with three digits, so .25 becomes .250.
        assertEquals("13:05:09.250", c.parseValue("13:05:09.25", Types.VARCHAR, 0));
        // With 1 as the third argument the +02:00 offset is applied, so 15:05:09 becomes 13:05:09.
        assertEquals("13:05:09", c.parseValue("2024-03-05T15:05:09+02:00", Types.VARCHAR, 1));
        // For INTEGER the text is read as a number, not a time.
        assertEquals(42, c.parseValue("42", Types.INTEGER, 0));
        assertEquals("2024-03-05T13:05:09", c.parseValue("2024-03-05T13:05:09", Types.TIMESTAMP, 0).toString());
        DriverException e = assertThrows(DriverException.class, () -> c.parseValue("13:99", Types.VARCHAR, 0));
        assertEquals("The value '13:99' is not a valid date.", e.getMessage());
        // With keepRawStrings set, text that is not a valid time comes back unchanged instead of
        // throwing.
        c.keepRawStrings = true;
        assertEquals("13:5", c.parseValue("13:5", Types.VARCHAR, 0));
    }
}
