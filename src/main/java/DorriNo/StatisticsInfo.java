/*
 * Adds nothing to IndexInfo; it only passes its four values to IndexInfo's constructor.
 */
package DorriNo;

/** One column of a unique index, as the index statistics list it. */
public class StatisticsInfo extends IndexInfo {
	public StatisticsInfo(String tableName, String name, String columnName, int ordinal) {
		super(tableName, name, columnName, ordinal);
	}
}
