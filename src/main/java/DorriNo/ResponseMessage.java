package DorriNo;

/** A reply of the HTTP helper as a {@link ResponseProcessor} receives it. */
public class ResponseMessage {
}
