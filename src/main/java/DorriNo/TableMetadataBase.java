/*
 * Gives the metadata loaders their shared state, all read from the export session by initialize,
 * which must run before any field is used.
 */
package DorriNo;

/**
 * Base of the table metadata loaders: the session they write the column rows through, its request
 * row, the connection, the table's name (the session's "tablename") and its options.
 */
public abstract class TableMetadataBase {
	protected ExportSession context;
	protected RecordReader requestRow;
	protected ConcurConnection connection;
	protected String tableName;
	protected TableOptions tableOptions;

	protected void initialize(ExportSession exportSession) {
		context = exportSession;
		requestRow = exportSession.getSettings();
		// A ClassCastException here means the session's connection attribute is not a
		// ConcurConnection.
		connection = (ConcurConnection) exportSession.getAttribute("connection");
		tableName = exportSession.getString("tablename");
	}
}
