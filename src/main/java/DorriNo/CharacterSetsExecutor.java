/*
 * Answers the character sets system table with one fixed row describing UTF-8. The row is built
 * from name/value pairs through the inherited row helper.
 */
package DorriNo;

import java.util.ArrayList;
import java.util.List;

/** INFORMATION_SCHEMA.CHARACTER_SETS: the driver's one character set, UTF-8. */
class CharacterSetsExecutor extends SystemTableExecutor {
	CharacterSetsExecutor(ColumnMetaData[] columns) {
		super(columns);
	}

	@Override
	protected List<RecordReader> readRows() throws Exception {
		List<RecordReader> rows = new ArrayList<RecordReader>();
		rows.add(row("CHARACTER_SET_NAME", "utf8", "DEFAULT_COLLATE_NAME", "utf8_general_ci", "DESCRIPTION", "UTF-8 Unicode", "MAXLEN", "3"));
		return rows;
	}
}
