/*
 * Checks that the date-range functions give their start and end at midnight of the current month,
 * quarter or next day, and that NullableAggregate with IsNullFunction picks the first usable
 * argument. Both tests share one FunctionContext whose converter writes dates as "yyyy-MM-dd
 * HH:mm".
 */
package DorriNo;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The date ranges THIS_MONTH, THIS_QUARTER and TOMORROW; the ISNULL aggregate. */
class DateRangesTest {

    private final FunctionContext ctx = new FunctionContext(new ValueConverter("yyyy-MM-dd HH:mm"), null);

    /**
     * The end is exclusive: callers pass the first day after the range.
     */
    private static void assertRange(LocalDate start, LocalDate end, DateRange range) {
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd 00:00");
        assertEquals(ValueType.DATETIME, range.evaluateStart().type);
        assertEquals(f.format(start), range.evaluateStart().value);
        assertEquals(f.format(end), range.evaluateEnd().value);
    }

    @Test
    void rangesGiveTheirStartAndEnd() {
        LocalDate today = LocalDate.now();
        LocalDate month = today.withDayOfMonth(1);
        assertRange(month, month.plusMonths(1), new ThisMonthDateRange(ctx));
        // The quarter starts in month (m - 1) / 3 * 3 + 1; for August, (8 - 1) / 3 * 3 + 1 = 7,
        // July.
        LocalDate quarter = month.withMonth((today.getMonthValue() - 1) / 3 * 3 + 1);
        assertRange(quarter, quarter.plusMonths(3), new ThisQuarterFunction(ctx));
        assertRange(today.plusDays(1), today.plusDays(2), new TomorrowDateRange(ctx));
        assertEquals("TOMORROW", new TomorrowDateRange(ctx).getName());
    }

    @Test
    void nullableAggregateConvertsToTheFirstArgumentsType() throws Exception {
        ExecutionContext run = new ExecutionContext(new ValueConverter());
        // The empty string is passed over, so 7L is chosen and converted to the first argument's
        // string type, giving "7".
        NullableAggregate isNull = new NullableAggregate(new IsNullFunction(true), List.of(new LiteralExpression(""), new LiteralExpression(7L)));
        assertEquals("7", isNull.evaluate(run, null));
        assertNull(new NullableAggregate(new IsNullFunction(true), List.of(new LiteralExpression(null), new LiteralExpression(null))).evaluate(run, null));
    }
}
