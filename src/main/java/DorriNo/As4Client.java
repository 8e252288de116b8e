/*
 * Extends a ClientBase named AS4Client with local settings for authentication, posting to a file,
 * header inclusion and a response loaded from a file. When the owner is an EventListener, the
 * overridden header, trace and report callbacks are passed to it. The report methods only notify
 * the listener, while the header and trace calls also reach the base. Setting ResponseFile opens
 * the file, takes headers from ResponseHeaders or from the file's leading lines, and hands the
 * stream to the base before prepareResponse parses it.
 */
package DorriNo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class As4Client extends ClientBase {
    /**
     * Set only when the owner implements EventListener. While it is null, the overridden report
     * methods drop their events.
     */
    private EventListener listener = null;
    private String postFile = null;
    private boolean includeHeaders = true;
    private String messageHeaders = null;
    private String responseFile = null;
    private String responseHeaders = null;

    public As4Client(Object owner, Object context) {
        super("AS4Client", owner, context);
        if (owner instanceof EventListener) {
            this.listener = (EventListener)owner;
        }

    }

    @Override
    protected ResultSetBase createResult(QueryRequest request, RequestContext context, int index, int count) {
        // Keeps the result created by the base in the inherited result field as well as returning
        // it.
        this.result = super.createResult(request, context, index, count);
        return this.result;
    }

    /**
     * Runs in a fixed order: headers, then body, then a received message is built and stored. It
     * is called only from the ResponseFile branch, after the header text and responseStream have
     * been set.
     */
    private void prepareResponse() {
        this.parseHeaders();
        this.parseBody();
        this.setReceivedMessage(this.buildReceivedMessage());
    }

    @Override
    protected String handleSetting(PropertyAccessor property) throws ProcessingException {
        if (property.isNamed("AuthScheme")) {
            if (property.isQuery()) {
                return this.getAuthScheme() + "";
            }

            this.setAuthScheme(property.getIntValue());
        } else if (property.isNamed("User")) {
            if (property.isQuery()) {
                return this.getUser() + "";
            }

            this.setUser(property.getValue());
        } else if (property.isNamed("Password")) {
            if (property.isQuery()) {
                return this.getPassword() + "";
            }

            this.setPassword(property.getValue());
        } else if (property.isNamed("PostToFile")) {
            if (property.isQuery()) {
                return this.postFile;
            }

            this.postFile = property.getValue();
        } else if (property.isNamed("IncludeHeaders")) {
            if (property.isQuery()) {
                return this.includeHeaders ? "True" : "False";
            }

            this.includeHeaders = property.getBooleanValue();
        } else {
            // MessageHeaders only answers queries here. An assignment to it falls past the later
            // name checks and is handed to the base.
            if (property.isNamed("MessageHeaders") && property.isQuery()) {
                return this.messageHeaders;
            }

            // If ResponseHeaders is set before ResponseFile, the headers are not read from the
            // file and the configured text is used as given.
            if (property.isNamed("ResponseHeaders")) {
                if (property.isQuery()) {
                    return this.responseHeaders;
                }

                this.responseHeaders = property.getValue();
            } else {
                if (!property.isNamed("ResponseFile")) {
                    return super.handleSetting(property);
                }

                if (property.isQuery()) {
                    return this.responseFile;
                }

                // The path is stored before the file is opened, so it stays set even when opening
                // or parsing throws and is rethrown as a ProcessingException.
                InputStream stream = null;
                this.responseFile = property.getValue();

                try {
                    stream = new FileInputStream(this.responseFile);
                    // without configured headers, they are read from the start of the file
                    if (TextUtil.isEmpty(this.responseHeaders)) {
                        this.responseHeaders = "";

                        String line;
                        // Collects lines, each ending in CRLF, until readLine returns an empty
                        // line or available() reports no more bytes.
                        do {
                            line = this.readLine(stream);
                            if (line.length() <= 0) {
                                break;
                            }

                            this.responseHeaders = this.responseHeaders + line;
                            this.responseHeaders = this.responseHeaders + "\r\n";
                        } while (stream.available() > 0);
                    }

                    // The collected or configured header text reaches the base before the stream
                    // is assigned and parsed.
                    this.setResponseHeaderText(this.responseHeaders);
                    this.responseStream = stream;
                    this.prepareResponse();
                } catch (Exception e) {
                    throw new ProcessingException(e);
                } finally {
                    // The stream is closed in every outcome, so afterwards responseStream refers
                    // to a closed stream and all parsing has to happen inside prepareResponse. A
                    // failure while closing is ignored.
                    try {
                        if (stream != null) {
                            stream.close();
                        }
                    } catch (IOException e) {
                    }

                }
            }
        }

        return "";
    }

    @Override
    protected void onBegin() {
        super.onBegin();
    }

    @Override
    protected void onEnd() {
        super.onEnd();
    }

    @Override
    public void setHeader(String name, String value) {
        super.setHeader(name, value);
        if (this.listener != null) {
            this.listener.onHeader(name, value);
        }

    }

    @Override
    public void traceRequest(String first, String second, String third, String fourth) {
        if (this.listener != null) {
            this.listener.onTraceRequest(first, second, third, fourth);
        }

        super.traceRequest(first, second, third, fourth);
    }

    @Override
    public void traceRequestBinary(String first, String second, String third, byte[] data) {
        if (this.listener != null) {
            this.listener.onTraceRequestBinary(first, second, third, data);
        }

        super.traceRequestBinary(first, second, third, data);
    }

    @Override
    public void reportStatus(int code, String message) {
        if (this.listener != null) {
            this.listener.onStatus(code, message);
        }

    }

    @Override
    public void reportError(int code, String message) {
        if (this.listener != null) {
            this.listener.onError(code, message);
        }

    }

    @Override
    public void reportCode(int code) {
        if (this.listener != null) {
            this.listener.onCode(code);
        }

    }

    @Override
    public void reportNote(int code, String message) {
        if (this.listener != null) {
            this.listener.onNote(code, message);
        }

    }

    @Override
    public void reportProperty(String name, String value) {
        if (this.listener != null) {
            this.listener.onProperty(name, value);
        }

    }

    @Override
    public void reportRequest(String first, String second, String third, String fourth, String fifth, boolean flag) {
        if (this.listener != null) {
            this.listener.onRequest(first, second, third, fourth, fifth, flag);
        }

    }

    @Override
    public void reportCount(int count) {
        if (this.listener != null) {
            this.listener.onCount(count);
        }

    }

    @Override
    public void reportData(int code, long position, int length, byte[] data) {
        if (this.listener != null) {
            this.listener.onData(code, position, length, data);
        }

    }

    @Override
    public void reportArray(String name, String[] values, String detail, boolean[] flags) {
        if (this.listener != null) {
            this.listener.onArray(name, values, detail, flags);
        }

    }
}
