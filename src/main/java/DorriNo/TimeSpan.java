/*
 * Wraps a LocalTime so that parsed time-only texts can be told apart from full dates and formatted
 * with the driver's patterns.
 */
package DorriNo;

import java.time.LocalTime;

/**
 * A time of day without a date, with a fraction of a second in milliseconds: what a text that holds
 * only a time parses to.
 */
public class TimeSpan {

    final LocalTime value;

    TimeSpan(LocalTime value) {
        this.value = value;
    }

    /** Milliseconds. */
    public int getFraction() {
        // Nanoseconds are truncated: 123,456,789 ns gives 123.
        return value.getNano() / 1_000_000;
    }

    public String format(String pattern) {
        return DateTimeValue.formatter(pattern).format(value);
    }
}
