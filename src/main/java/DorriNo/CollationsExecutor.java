/*
 * Answers the collations system table with one fixed row for the default utf8 collation. The row
 * is built from name/value pairs through the inherited row helper.
 */
package DorriNo;

import java.util.ArrayList;
import java.util.List;

/** INFORMATION_SCHEMA.COLLATIONS: the default collation of the driver's character set. */
class CollationsExecutor extends SystemTableExecutor {
	CollationsExecutor(ColumnMetaData[] columns) {
		super(columns);
	}

	@Override
	protected List<RecordReader> readRows() throws Exception {
		List<RecordReader> rows = new ArrayList<RecordReader>();
		rows.add(row("COLLATION_NAME", "utf8_general_ci", "CHARACTER_SET_NAME", "utf8", "ID", "33", "IS_DEFAULT", "Yes",
				"IS_COMPILED", "Yes", "SORTLEN", "1"));
		return rows;
	}
}
