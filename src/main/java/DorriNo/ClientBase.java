/*
 * Holds a client's settings and its last response. config routes a setting string through onBegin,
 * handleSetting and onEnd; subclasses override handleSetting to answer their own names. A subclass
 * drives response handling in steps: setResponseHeaderText, then parseHeaders to report each
 * header; setting responseStream, then parseBody to read it whole; then buildReceivedMessage to
 * decode that body, which setReceivedMessage can store. The report, trace and setHeader methods do
 * nothing here and exist to be overridden.
 */
package DorriNo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The base of the project's clients: holds the settings, answers and sets them by name through
 * {@link #config(String)}, and keeps a received response (header text, body, message).
 */
public class ClientBase {
    /**
     * Read only to build the unknown-setting error message.
     */
    private final String name;
    private int authScheme;
    private String user = "";
    private String password = "";
    /**
     * Empty by default, so parseHeaders called before any header text reports nothing: the split
     * yields one empty line with no colon.
     */
    private String responseHeaderText = "";
    /**
     * Stays empty until parseBody runs, so buildReceivedMessage gives an empty string before then.
     */
    private byte[] responseBody = new byte[0];
    private String receivedMessage;
    /**
     * Must be set before parseBody runs; a null stream throws NullPointerException there.
     */
    protected InputStream responseStream;
    protected ResultSetBase result;

    protected ClientBase(String name, Object owner, Object context) {
        this.name = name;
    }

    /** Queries a setting ("Name") or sets it ("Name=Value"); a set returns an empty string. */
    public String config(String setting) {
        onBegin();
        // The finally block runs onEnd even when handleSetting throws, so the begin and end hooks
        // always come in pairs.
        try {
            return handleSetting(new PropertyAccessor(setting));
        } finally {
            onEnd();
        }
    }

    /** Answers or stores the setting; the base knows no names of its own. */
    protected String handleSetting(PropertyAccessor property) throws ProcessingException {
        // Fails for every name and reports both the client name and the setting name; answering a
        // setting requires an override.
        throw new ProcessingException("Unknown setting for " + name + ": " + property.getName());
    }

    protected ResultSetBase createResult(QueryRequest request, RequestContext context, int index, int count) {
        // Returns a new empty result whatever the arguments are.
        return new ResultSetBase();
    }

    /** Called before a setting is handled. */
    protected void onBegin() {
    }

    /** Called after a setting is handled, even when it failed. */
    protected void onEnd() {
    }

    public void setHeader(String name, String value) {
    }

    public void traceRequest(String first, String second, String third, String fourth) {
    }

    public void traceRequestBinary(String first, String second, String third, byte[] data) {
    }

    public void reportStatus(int code, String message) {
    }

    public void reportError(int code, String message) {
    }

    public void reportCode(int code) {
    }

    public void reportNote(int code, String message) {
    }

    public void reportProperty(String name, String value) {
    }

    public void reportRequest(String first, String second, String third, String fourth, String fifth, boolean flag) {
    }

    public void reportCount(int count) {
    }

    public void reportData(int code, long position, int length, byte[] data) {
    }

    public void reportArray(String name, String[] values, String detail, boolean[] flags) {
    }

    protected void setResponseHeaderText(String text) {
        this.responseHeaderText = text;
    }

    /** Reports each "Name: Value" line of the response header text through setHeader. */
    protected void parseHeaders() {
        // Splitting on LF with an optional CR accepts both line endings, and split drops trailing
        // empty lines.
        for (String line : responseHeaderText.split("\r?\n")) {
            int colon = line.indexOf(':');
            // colon > 0 skips lines that have no colon or start with one. Only the first colon
            // splits the line, so "Host: a:80" gives the value "a:80".
            if (colon > 0) {
                setHeader(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
        }
    }

    /** Reads the rest of the response stream as the body. */
    protected void parseBody() {
        try {
            // Reads until end of stream, so it blocks until the sender ends the stream. An
            // IOException is rethrown as an unchecked ProcessingException.
            responseBody = responseStream.readAllBytes();
        } catch (IOException e) {
            throw new ProcessingException(e);
        }
    }

    /** The body as UTF-8 text. */
    protected String buildReceivedMessage() {
        // Always decodes as UTF-8; malformed bytes become replacement characters instead of
        // failing.
        return new String(responseBody, StandardCharsets.UTF_8);
    }

    protected void setReceivedMessage(String message) {
        this.receivedMessage = message;
    }

    public String getReceivedMessage() {
        return receivedMessage;
    }

    /** Reads one line byte by byte, so the stream stays at the next line; the line end is dropped. */
    protected String readLine(InputStream stream) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        // Reading one byte at a time buffers nothing past the newline, so the next read of the
        // same stream starts exactly at the next line. End of stream also ends the line: a last
        // line without LF is still returned, and a stream already at its end gives an empty
        // string.
        while ((b = stream.read()) >= 0 && b != '\n') {
            line.write(b);
        }
        // ISO-8859-1 maps each byte to one char, so no byte sequence can fail to decode.
        String text = line.toString(StandardCharsets.ISO_8859_1);
        // Drops one trailing CR so that CRLF and LF lines read the same; for example, "OK\r" gives
        // "OK".
        return text.endsWith("\r") ? text.substring(0, text.length() - 1) : text;
    }

    public int getAuthScheme() {
        return authScheme;
    }

    public void setAuthScheme(int authScheme) {
        this.authScheme = authScheme;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
