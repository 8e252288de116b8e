/*
 * Checks three result pieces working on fixed in-memory rows. WrappedResult steps through a
 * one-row QueryResult while TelemetryReporter counts reads per connection. ChainedListener hands a
 * ColumnEvent from one ColumnListener to the next. ResultSetAdapter serves rows through a
 * ScrollableRowSource.
 */
package DorriNo;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** Telemetry of wrapped results, chained column listeners, the result set adapter's rows. */
class ResultPlumbingTest {
    /**
     * One int column whose single row holds 7; the later lookup by "id" finds it.
     */
    static QueryResult result() {
        return new QueryResult(new ColumnInfo[] { new ColumnInfo("Id", "int", null, "id") },
            List.<Object[]>of(new Object[] { 7 }));
    }

    @Test
    void valuesReadRecordTelemetry() throws Exception {
        ConcurConnection conn = new ConcurConnection(Map.of());
        TelemetryReporter telemetry = new TelemetryReporter();
        WrappedResult step = new WrappedResult(conn, result(), new StepOptions(null, telemetry));
        assertEquals("Id", step.getColumns()[0].name);
        assertTrue(step.execute());
        // Asking for VARCHAR converts 7 to "7", while getValueAt returns the value as stored.
        assertEquals("7", step.getValue("id", Types.VARCHAR));
        assertEquals(7, step.getValueAt(0));
        assertEquals(3, telemetry.getCount(conn, 3));
        assertFalse(step.execute());
        // After release, execute stays false, values read as null, no columns remain and the
        // telemetry count stops changing.
        step.release();
        assertFalse(step.execute());
        assertNull(step.getValueAt(0));
        assertEquals(0, step.getColumns().length);
        assertEquals(3, telemetry.getCount(conn, 3));

        ConcurConnection off = new ConcurConnection(Map.of("DisableTelemetry", "true"));
        WrappedResult quiet = new WrappedResult(off, result(), new StepOptions(null, telemetry));
        assertTrue(quiet.execute());
        assertEquals(7, quiet.getValueAt(0));
        // With DisableTelemetry set, reads still work but leave this connection's count at 0.
        assertEquals(0, telemetry.getCount(off, 3));
    }

    @Test
    void chainedListenerPassesColumnsOn() throws Exception {
        ColumnMetaData a = new ColumnMetaData("A", "string", Map.of());
        ColumnMetaData b = new ColumnMetaData("B", "string", Map.of());
        List<String> seen = new ArrayList<>();
        ColumnListener addB = e -> e.resultColumns = new ColumnMetaData[] { e.columns[0], b };
        ColumnListener names = e -> seen.add(String.join(", ", java.util.Arrays.stream(e.columns).map(ColumnMetaData::getName).toList()));
        ColumnEvent event = new ColumnEvent(this, new ColumnMetaData[] { a });
        // names sees A, B because the chain passes the first listener's resultColumns on as the
        // second listener's columns.
        new ChainedListener(addB, names).onColumns(event);
        assertEquals(List.of("A, B"), seen);
        assertEquals(2, event.resultColumns.length);
        ColumnEvent untouched = new ColumnEvent(this, new ColumnMetaData[] { a });
        new ChainedListener(names, names).onColumns(untouched);
        // When no listener sets resultColumns it stays null, and both listeners see only A.
        assertNull(untouched.resultColumns);
        assertEquals(List.of("A, B", "A", "A"), seen);
    }

    @Test
    void adapterReadsRows() throws DriverException {
        ResultSetAdapter result = new ResultSetAdapter(List.of(new Object[] { "a", 1 }, new Object[] { "b", 2 }));
        ScrollableRowSource rows = (ScrollableRowSource) result.getRows();
        assertTrue(rows.next());
        assertEquals("a", rows.getValue(0));
        assertTrue(rows.next());
        assertEquals(2, rows.getValue(1));
        assertFalse(rows.next());
        // Once next has returned false, reading a value throws DriverException.
        assertThrows(DriverException.class, () -> rows.getValue(0));
    }
}
