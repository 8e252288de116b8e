/*
 * Checks that FileInfoRecord reads one listing line by a field format whose names may be split by
 * ';' or one or more spaces; values split the same way.
 */
package DorriNo;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** A file listing line. */
class FileInfoRecordTest {

    @Test
    void readsListingLine() {
        FileInfoRecord record = new FileInfoRecord("filename;filesize filetime");
        record.parseValues("a.txt 12 2024-01-02 10:00");
        assertEquals("a.txt", record.getFileName());
        assertEquals(12, record.getFileSize());
        // The time keeps its inner space, while a file name in last place stops at the first
        // space.
        assertEquals("2024-01-02 10:00", record.getFileTime());
        FileInfoRecord nameLast = new FileInfoRecord("filesize  filename");
        nameLast.parseValues("7;b.txt extra");
        assertEquals("b.txt", nameLast.getFileName());
        assertEquals(7, nameLast.getFileSize());
    }
}
