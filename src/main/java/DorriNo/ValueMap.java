/*
 * Stores columns in a LinkedHashMap keyed by lower-cased name. containsKey and get lower-case
 * their argument the same way, so lookups ignore case, and getColumns keeps the order of the
 * constructor's array. The name and attributes are kept as given, and getValue reads a single
 * attribute.
 */
package DorriNo;

import java.util.LinkedHashMap;

/**
 * Columns by name, without regard to case; as a table definition it also has the table's name and
 * attributes (other:repeatElementXPath, other:isV4Endpoint, ...).
 */
public class ValueMap {
	private final String name;
	private final RecordReader attributes;
	/**
	 * If two columns differ only in case, the later one replaces the earlier but keeps the earlier
	 * one's position.
	 */
	private final LinkedHashMap<String, ColumnMetaData> columns = new LinkedHashMap<String, ColumnMetaData>();

	public ValueMap(ColumnMetaData[] columns) {
		this("", new RecordReader(), columns);
	}

	public ValueMap(String name, RecordReader attributes, ColumnMetaData[] columns) {
		this.name = name;
		this.attributes = attributes;
		for (ColumnMetaData column : columns) {
			this.columns.put(column.getName().toLowerCase(), column);
		}
	}

	public String getName() {
		return name;
	}

	public RecordReader getAttributes() {
		return attributes;
	}

	/** The first value of the table attribute, or null. */
	public String getValue(String attribute) {
		return attributes.get(attribute);
	}

	public boolean containsKey(String column) {
		return columns.containsKey(column.toLowerCase());
	}

	public ColumnMetaData get(String column) {
		return columns.get(column.toLowerCase());
	}

	public ColumnMetaData[] getColumns() {
		return columns.values().toArray(new ColumnMetaData[0]);
	}

	/**
	 * Counts in constructor order; an index outside 0..size-1 throws
	 * ArrayIndexOutOfBoundsException, and every call copies all columns through getColumns.
	 */
	public ColumnMetaData getColumn(int index) {
		return getColumns()[index];
	}
}
