/*
 * Supplies the rows of the db system table through the readRows override. It builds one row for
 * each database name the AccountCatalog returns, and every row gives the catalog's user select,
 * insert, update and delete rights from host "%".
 */
package DorriNo;

import java.util.ArrayList;
import java.util.List;

/** The db table: the account's user may read and write each of its databases, from any host. */
class DatabasesExecutor extends SystemTableExecutor {
	private final AccountCatalog catalog;

	DatabasesExecutor(AccountCatalog catalog, ColumnMetaData[] columns) {
		super(columns);
		this.catalog = catalog;
	}

	@Override
	protected List<RecordReader> readRows() throws Exception {
		// When the catalog has no databases, the list stays empty and the table has no rows.
		List<RecordReader> rows = new ArrayList<RecordReader>();
		for (String database : catalog.getDatabases()) {
			// The arguments alternate between column name and value; every row has the same user
			// and all four privileges set to "Y".
			rows.add(row("Host", "%", "Db", database, "User", catalog.getUser(), "Select_priv", "Y", "Insert_priv", "Y",
					"Update_priv", "Y", "Delete_priv", "Y"));
		}
		return rows;
	}
}
