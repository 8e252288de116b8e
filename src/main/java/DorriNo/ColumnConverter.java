/*
 * Wraps each table column in a ResultColumn and keeps their order; an empty array gives an empty
 * array.
 */
package DorriNo;

/** Turns table columns into result columns. */
final class ColumnConverter {
	private ColumnConverter() {
	}

	static ResultColumn[] toResultColumns(ColumnMetaData[] columns) {
		ResultColumn[] result = new ResultColumn[columns.length];
		for (int i = 0; i < columns.length; i++) {
			result[i] = new ResultColumn(columns[i]);
		}
		return result;
	}
}
