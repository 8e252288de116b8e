/*
 * Base for system tables built from a TableList: prepare reads the CONSTRAINT_NAME filter into
 * keyName, the subclass's getRows builds the rows, and execute returns them; the logger and
 * session name arrive through setters.
 */
package DorriNo;

/**
 * A system table whose rows come from the tables of a {@link TableList}: the WHERE's TABLE_NAME
 * and CONSTRAINT_NAME equalities narrow the lookup to one table and one key. Warnings go to the
 * logger under the session name.
 */
abstract class MetaDataResult extends SystemTableExecutor {
	protected final TableList allTables;
	protected final FieldDescriptor[] fields;
	protected String keyName;
	protected QueryLogger warningListener;
	protected String sessionName;

	protected MetaDataResult(TableList tables, FieldDescriptor[] fields) {
		// The base gets an empty column list; the layout travels in fields instead.
		super(new ColumnMetaData[0]);
		this.allTables = tables;
		this.fields = fields;
	}

	@Override
	public void setLogger(QueryLogger logger) {
		this.warningListener = logger;
	}

	@Override
	public void setSessionName(String sessionName) {
		this.sessionName = sessionName;
	}

	@Override
	public void prepare() throws Exception {
		super.prepare();
		keyName = getFilter("CONSTRAINT_NAME");
	}

	public abstract ResultRows getRows() throws Exception;

	@Override
	public ResultData execute() throws Exception {
		return getRows();
	}
}
