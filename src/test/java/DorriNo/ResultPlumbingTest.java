package DorriNo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.Test;

class ResultPlumbingTest {
    @Test
    void adapterReadsRows() throws DriverException {
        ResultSetAdapter result = new ResultSetAdapter(List.of(new Object[] { "a", 1 }, new Object[] { "b", 2 }));
        ScrollableRowSource rows = (ScrollableRowSource) result.getRows();
        assertTrue(rows.next());
        assertEquals("a", rows.getValue(0));
        assertTrue(rows.next());
        assertEquals(2, rows.getValue(1));
        assertFalse(rows.next());
        assertThrows(DriverException.class, () -> rows.getValue(0));
        assertTrue(rows.previous());
        assertEquals("b", rows.getValue(0));
    }
}
