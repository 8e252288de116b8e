/*
 * Base for system tables built from a DatabaseList: prepare settles catalogName, the subclass's
 * read builds the rows, and execute returns them.
 */
package DorriNo;

/**
 * A system table whose rows come from the databases of a {@link DatabaseList}: the catalog of the
 * query's table name (or the WHERE's TABLE_SCHEMA equality) narrows the lookup to one database, the
 * WHERE's TABLE_NAME equality to one table. Failed lookups go to the logger under the session name.
 */
abstract class MetadataReader extends SystemTableExecutor {
	protected final DatabaseList allDatabases;
	protected String catalogName;
	protected String logSource;

	protected MetadataReader(DatabaseList databases, ColumnMetaData[] columns) {
		super(columns);
		this.allDatabases = databases;
	}

	@Override
	public void setSessionName(String sessionName) {
		this.logSource = sessionName;
	}

	@Override
	public void prepare() throws Exception {
		super.prepare();
		// A catalog already set on the executor wins; the TABLE_SCHEMA filter is used only when
		// catalog is null.
		catalogName = catalog != null ? catalog : getFilter("TABLE_SCHEMA");
	}

	public abstract DataReader read() throws Exception;

	@Override
	public ResultData execute() throws Exception {
		// The reader is cast, so read must return an object that is also a ResultData, or execute
		// throws ClassCastException.
		return (ResultData) read();
	}
}
