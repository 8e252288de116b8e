/*
 * Both methods default to doing nothing, so an exporter overrides only the ones it needs.
 */
package DorriNo;

/**
 * Receives the rows parsed from a reply, one at a time; the session calls both forms for each row.
 */
public interface Exporter {
	default void export(RecordReader row) throws DriverException {
	}

	default void process(RecordReader row) throws DriverException {
	}
}
