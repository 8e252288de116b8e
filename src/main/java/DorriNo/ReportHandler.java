/*
 * A JsonHandler for a session, switched to streaming in its constructor; REPORT_MODE is a public
 * constant for callers.
 */
package DorriNo;

/**
 * Reads a report-details reply: like {@link JsonHandler} in report mode, every one of its repeat
 * paths gives rows.
 */
public class ReportHandler extends JsonHandler {
	public static final int REPORT_MODE = 1;

	public ReportHandler(ExportSession session) {
		super(session);
		// The reply comes in pieces, each fed as it arrives.
		setStreaming(true);
	}
}
