/*
 * Tests As4Client's string settings through config, which returns a value for a bare name and
 * stores one for name=value. It also tests ResponseFile, which loads a saved reply, reports its
 * headers to the listener and keeps its body.
 */
package DorriNo;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class As4ClientTest {
    @TempDir
    Path dir;

    /**
     * Collects each header the client reports, as name=value, in the order reported.
     */
    final List<String> events = new ArrayList<>();
    final EventListener owner = new EventListener() {
        @Override
        public void onHeader(String name, String value) {
            events.add(name + "=" + value);
        }
    };

    @Test
    void settingsByName() {
        As4Client client = new As4Client(owner, null);
        assertEquals("True", client.config("IncludeHeaders"));
        // Names match regardless of case, a store returns an empty string, and booleans read back
        // as True or False.
        assertEquals("", client.config("includeheaders=false"));
        assertEquals("False", client.config("IncludeHeaders"));
        client.config("AuthScheme=2");
        assertEquals("2", client.config("AuthScheme"));
        client.config("User=ann");
        // The setting is split at its first '=' only, so the password keeps its own '='.
        client.config("Password=a=b");
        assertEquals("ann", client.config("User"));
        assertEquals("a=b", client.config("Password"));
        assertThrows(ProcessingException.class, () -> client.config("NoSuch"));
        // An unknown name fails, and so does storing MessageHeaders.
        assertThrows(ProcessingException.class, () -> client.config("MessageHeaders=x"));
    }

    @Test
    void responseFileGivesHeadersAndBody() throws Exception {
        Path file = dir.resolve("r.txt");
        // Headers end at the first blank line; everything after it, including later CRLFs, is the
        // body.
        Files.writeString(file, "Content-Type: text/plain\r\nX-Id: 7\r\n\r\nbody\r\nend");
        As4Client client = new As4Client(owner, null);
        client.config("ResponseFile=" + file);
        assertEquals(List.of("Content-Type=text/plain", "X-Id=7"), events);
        assertEquals("body\r\nend", client.getReceivedMessage());
        assertTrue(client.config("ResponseHeaders").endsWith("X-Id: 7\r\n"));
    }

    @Test
    void givenHeadersLeaveTheWholeFileAsBody() throws Exception {
        Path file = dir.resolve("r.txt");
        Files.writeString(file, "A: 1\r\n\r\nrest");
        As4Client client = new As4Client(owner, null);
        // When headers are given beforehand the file is not split, so its header-like text stays
        // in the body.
        client.config("ResponseHeaders=B: 2");
        client.config("ResponseFile=" + file);
        assertEquals(List.of("B=2"), events);
        assertEquals("A: 1\r\n\r\nrest", client.getReceivedMessage());
    }

    @Test
    void missingFileKeepsThePath() {
        As4Client client = new As4Client(owner, null);
        String path = dir.resolve("none").toString();
        assertThrows(ProcessingException.class, () -> client.config("ResponseFile=" + path));
        assertEquals(path, client.config("ResponseFile"));
    }
}
