/*
 * Index information for one primary-key column, with its ordinal position within the key.
 */
package DorriNo;

/** One column of a table's primary key. */
public class PrimaryKeyInfo extends IndexInfo {
	public PrimaryKeyInfo(String tableName, String name, String columnName, int ordinal) {
		super(tableName, name, columnName, ordinal);
	}
}
