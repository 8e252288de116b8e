/*
 * Declares open, close and per-message handle operations on ResponseMessage values.
 */
package DorriNo;

public interface ResponseProcessor {
    void open() throws Exception;
    
    void close() throws Exception;
    
    void handle(ResponseMessage message) throws Exception;
}
