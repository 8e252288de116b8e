package DorriNo;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EngineHelpersTest {
    @TempDir
    Path dir;

    @Test
    void blobLink() throws DriverException {
        AzureBlobLinkGenerator gen = new AzureBlobLinkGenerator();
        assertEquals("mscs://acct.blob.core.windows.net/box/a.txt?SharedKey=k%2By%2F%3D&contentType=text%2Fplain",
            gen.getLink("t", new String[] { "k+y/=", "acct", "box", "a.txt", "text/plain" }));
        assertEquals("mscs://acct.blob.core.windows.net/box/a.txt?SharedKey=k",
            gen.getLink("t", new String[] { "k", "acct", "box", "a.txt" }));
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
        assertEquals("{" + nl + "\t\"v1\":{" + nl + "\t\t\"query\":\"SELECT * FROM [Entries] WHERE Name = \\\"x\\\"\"" + nl + "\t}," + nl
            + "\t\"v2\":{" + nl + "\t\t\"query\":\"SELECT 1\"" + nl + "\t}" + nl + "}",
            new String(Files.readAllBytes(Path.of(path)), StandardCharsets.UTF_8));
        assertFalse(Files.exists(Path.of(path + ".lock")));
        w.begin();
        w.finish();
        assertFalse(Files.exists(Path.of(path)));
    }
}
