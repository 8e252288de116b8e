/*
 * Static helpers that reconcile reply columns with a table's column definitions. Column positions
 * live in a map keyed by lower-case name. mapRecordFields re-keys that map by table column name
 * through the internal-name table. mapMirrorValues records per-position values taken from column
 * attributes, and mapRecordValues writes them into each row's value vector. Keys are lower-cased
 * on both sides, so lookups must use lower-case names.
 */
package DorriNo;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * Maps the columns of reply rows to the table's columns: names in the reply (other:internalName)
 * to column names, aggregate paths to their columns, and the values a table definition mirrors into
 * every row.
 */
final class ColumnMapper {
	private ColumnMapper() {
	}

	/** Notes the column under the reply's name for it, when the attribute gives one. */
	static void mapInternalName(ColumnMetaData column, Hashtable<String, String> internalNames, String attribute) {
		String internalName = column.getAttribute(attribute);
		if (!StringUtil.isEmpty(internalName)) {
			// Lower-cased to match the keys of the position map; a second column with the same
			// internal name replaces the first.
			internalNames.put(internalName.toLowerCase(), column.getName());
		}
	}

	/** Adds the column's aggregate path and its name as one more value of each given name. */
	static void mapAggregates(ColumnMetaData column, RecordReader row, String attribute, String pathName, String columnName) {
		row.put(pathName, column.getAttribute(attribute));
		row.put(columnName, column.getName());
	}

	/** Renames the reply's columns to the table's column names. */
	static void mapRecordFields(HashMap columns, Hashtable<String, String> internalNames) {
		for (Map.Entry<String, String> entry : internalNames.entrySet()) {
			// A name the reply lacks is skipped; a found position moves to the table's lower-cased
			// column name.
			Object index = columns.remove(entry.getKey());
			if (index != null) {
				columns.put(entry.getValue().toLowerCase(), index);
			}
		}
	}

	/**
	 * For each column whose attribute gives a value, puts that value at the column's position (a
	 * new one when the reply lacks the column).
	 */
	static void mapMirrorValues(HashMap columns, ValueMap schema, String tableName, Hashtable mirrorValues, String attribute) {
		for (ColumnMetaData column : schema.getColumns()) {
			String value = column.getAttribute(attribute);
			if (!StringUtil.isEmpty(value)) {
				String name = column.getName().toLowerCase();
				if (!columns.containsKey(name)) {
					// A column the reply lacks gets the next position, the map's current size; for
					// example, it gets 3 when three names are mapped.
					columns.put(name, columns.size());
				}
				// Keyed by position, so mapRecordValues can place the value in every row.
				mirrorValues.put(columns.get(name), value);
			}
		}
	}

	/** Puts the mirrored values into a row's values. */
	static void mapRecordValues(HashMap columns, Vector values, Hashtable mirrorValues) {
		for (Object entry : mirrorValues.entrySet()) {
			// Keys must be the Integer positions that mapMirrorValues stores; any other key type
			// throws ClassCastException.
			int index = (Integer) ((Map.Entry) entry).getKey();
			// Grows the row with nulls when the position lies past its end; for example, size 3
			// and index 4 gives size 5 with null at index 3.
			if (values.size() <= index) {
				values.setSize(index + 1);
			}
			values.set(index, ((Map.Entry) entry).getValue());
		}
	}
}
