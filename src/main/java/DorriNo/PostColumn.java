/*
 * Pairs a column's metadata with the value to write for it. The properties field is the column's
 * own attribute map, so both refer to the same map object.
 */
package DorriNo;

import java.util.Map;

/** A column of an INSERT or UPDATE with the value to send and the column's attributes. */
public class PostColumn {
	public final Map<String, String> properties;
	private final ColumnMetaData column;
	private final String value;

	public PostColumn(ColumnMetaData column, String value) {
		this.column = column;
		this.value = value;
		this.properties = column.attributes;
	}

	public ColumnMetaData getColumn() {
		return column;
	}

	public String getValue() {
		return value;
	}
}
