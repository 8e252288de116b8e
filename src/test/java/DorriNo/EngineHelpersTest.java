/*
 * Checks four driver helpers. The first builds a blob link from a positional parameter array. The
 * second writes saved views to a JSON file under a lock file. The third reads a value from JSON
 * text by path and reports each match to a callback. The last renders an XML record as an HTML
 * table. Each test builds its helper directly; the views test writes into a JUnit temporary
 * directory.
 */
package DorriNo;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Blob links, the views file, JSON values by path, a record as an HTML table. */
class EngineHelpersTest {
    @TempDir
    Path dir;

    @Test
    void blobLink() throws DriverException {
        AzureBlobLinkGenerator gen = new AzureBlobLinkGenerator();
        // The parameters are key, account, container, blob name and an optional content type; the
        // key and content type are URL-encoded, so "k+y/=" becomes "k%2By%2F%3D".
        assertEquals("mscs://acct.blob.core.windows.net/box/a.txt?SharedKey=k%2By%2F%3D&contentType=text%2Fplain",
            gen.getLink("t", new String[] { "k+y/=", "acct", "box", "a.txt", "text/plain" }));
        assertEquals("mscs://acct.blob.core.windows.net/box/a.txt?SharedKey=k",
            gen.getLink("t", new String[] { "k", "acct", "box", "a.txt" }));
        // Three parameters are too few; the error is identified by its code, not its message.
        DriverException e = assertThrows(DriverException.class, () -> gen.getLink("t", new String[] { "k", "acct", "box" }));
        assertEquals("missingparameters", e.getCode());
    }

    @Test
    void viewsFile() throws Exception {
        String path = dir.resolve("views.json").toString();
        UserViewWriter w = new UserViewWriter(path, new FileAccess(path));
        w.begin();
        w.writeView("v1", "SELECT * FROM [Entries] WHERE Name = \"x\"");
        w.writeView("v2", "SELECT 1");
        w.finish();
        String nl = StringUtil.NEWLINE;
        // Views appear in write order, tab-indented and separated by StringUtil.NEWLINE, with the
        // quotes inside a query escaped.
        assertEquals("{" + nl + "\t\"v1\":{" + nl + "\t\t\"query\":\"SELECT * FROM [Entries] WHERE Name = \\\"x\\\"\"" + nl + "\t}," + nl
            + "\t\"v2\":{" + nl + "\t\t\"query\":\"SELECT 1\"" + nl + "\t}" + nl + "}",
            new String(Files.readAllBytes(Path.of(path)), StandardCharsets.UTF_8));
        assertFalse(Files.exists(Path.of(path + ".lock")));
        // A begin and finish with no views removes the file instead of writing an empty object.
        w.begin();
        w.finish();
        assertFalse(Files.exists(Path.of(path)));
    }

    @Test
    void jsonValueByPath() throws Exception {
        List<String> port = new ArrayList<>();
        ExpressionNode column = new ColumnReference(null, "doc");
        // The callback gets the value of every match for this column. For a wildcard, read returns
        // only the first match, but the callback is told every match: "$.o.*" reports "1" and
        // null, and "$.tags[*]" reports "p" and "q". Unparsable text reports null.
        ValueExpressionParser reader = new ValueExpressionParser(column, 0, (e, scope, v) -> port.add(e == column ? v : "?"));
        String doc = "{\"name\":\"a \\\"b\\\"\",\"n\":1.50,\"ok\":true,\"items\":[{\"id\":1},{\"id\":2}],"
            + "\"o\":{\"x\":\"1\",\"y\":null},\"tags\":[\"p\",\"q\"]}";
        assertEquals("a \"b\"", reader.read(doc, "$.name"));
        // Numbers keep their written text, so "1.50" is not shortened and 0.0000001 is not put in
        // exponent form.
        assertEquals("1.50", reader.read(doc, "$.n"));
        assertEquals("0.0000001", reader.read("{\"n\":0.0000001}", "$.n"));
        assertNull(reader.read(doc, "$.missing"));
        assertEquals("true", reader.read(doc, "ok"));
        assertEquals("2", reader.read(doc, "$.items[1].id"));
        assertNull(reader.read(doc, "$.items"));
        assertEquals("1", reader.read(doc, "$.o.*"));
        assertEquals("p", reader.read(doc, "$.tags[*]"));
        assertEquals("s", reader.read("\"s\"", "##value"));
        assertNull(reader.read("not json", "$.a"));
        assertEquals(java.util.Arrays.asList("a \"b\"", "1.50", "0.0000001", null, "true", "2", null, "1", null, "p", "q", "s", null), port);
    }

    @Test
    void recordAsHtmlTable() throws DriverException {
        // Child elements are listed by name, Name before Tag; both Tag values go into a nested
        // table, and the text is escaped again on output.
        XmlRecordReader record = new XmlRecordReader("<r><Tag>x</Tag><Name>a &lt;b&gt;</Name><Tag>y&amp;z</Tag></r>");
        assertEquals("<table><tr><td>Name</td><td>a &lt;b&gt;</td></tr>"
            + "<tr><td>Tag</td><td><table><tr><td>x</td></tr><tr><td>y&amp;z</td></tr></table></td></tr></table>",
            new HtmlTableRenderer().render(record, new String[0]));
    }
}
