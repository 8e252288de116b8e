/*
 * Lets callers read the driver's own query results the same way: names, rows and a count.
 */
package DorriNo;

import java.util.List;

/** The answer of a query the driver runs itself: column names and rows. */
interface ResultData {
	String[] getColumns();

	List<RecordReader> getRows();

	/** How many rows the query gave. */
	int getAffectedCount();
}
