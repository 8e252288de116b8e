/*
 * Ties a string value to column metadata; both public fields are set directly.
 */
package DorriNo;

/** A value bound to a column of the table: a WHERE comparison's side or a statement parameter. */
public class ParamValue {
	public ColumnMetaData column;
	public String value;

	public ColumnMetaData getColumn() {
		return column;
	}

	/**
	 * column must be set first; otherwise this throws NullPointerException.
	 */
	public String getName() {
		return column.getName();
	}
}
