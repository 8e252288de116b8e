/*
 * The contract that lets a loader fill a table's column list through the export session.
 */
package DorriNo;

/** A source of a table's column list: it writes one row per column through the session. */
public interface TableMetadataSource {
	void loadMetadata(ExportSession exportSession) throws DriverException;

	String getSourceName();
}
