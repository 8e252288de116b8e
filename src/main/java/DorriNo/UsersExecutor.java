/*
 * Builds the single row of the User table from MySQL defaults, naming the account's user and
 * granting it the four data privileges.
 */
package DorriNo;

import java.util.ArrayList;
import java.util.List;

/** The User table: the account's user, who may read and write the data, over the MySQL defaults. */
class UsersExecutor extends SystemTableExecutor {
	private final AccountCatalog catalog;

	UsersExecutor(AccountCatalog catalog, ColumnMetaData[] columns) {
		super(columns);
		this.catalog = catalog;
	}

	@Override
	protected List<RecordReader> readRows() throws Exception {
		RowBuilder user = new MysqlUserDefaults();
		user.put("User", catalog.getUser());
		for (String privilege : new String[] { "Select_priv", "Insert_priv", "Update_priv", "Delete_priv" }) {
			// Only these four privileges are set to Y; the rest keep the values MysqlUserDefaults
			// gives.
			user.put(privilege, "Y");
		}
		List<RecordReader> rows = new ArrayList<RecordReader>();
		rows.add(user.build());
		return rows;
	}
}
