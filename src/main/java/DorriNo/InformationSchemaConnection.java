/*
 * Serves SQL against system tables inside the driver instead of sending it to a server. A select
 * on a schema-qualified table is routed by bare table name to an executor, whose result columns
 * come from the metadata source's INFORMATION_SCHEMA definitions. The executor then runs and its
 * outcome and timing are logged. A select on an unqualified table goes through the ordinary select
 * executor on the current connection. Most connection and catalog calls are no-ops or return empty
 * arrays. setMetadataSource must be called before any table query or getTableMetadata, because
 * both dereference the source.
 */
package DorriNo;

import java.util.Hashtable;

/**
 * <p>The information schema connection answers SQL queries on system tables
 * (INFORMATION_SCHEMA and related tables) locally in the driver, from the
 * driver's metadata.</p>
 */
class InformationSchemaConnection implements QueryHandler, ConnectionHandler
{
	/**
	 * Creates a new information schema connection.
	 * @param connection The underlying driver connection.
	 * @param catalog The catalog used by the User and db tables.
	 * @param session The session passed to the system table executors.
	 * @param customTables The custom tables that can be queried by the information schema.
	 * @param sessionName The session name used for logging.
	 * @param logger The logger, or null.
	 */
	public InformationSchemaConnection(DriverConnection connection, AccountCatalog catalog, SchemaSession session, Hashtable<String, CustomTableExecutor> customTables, String sessionName, QueryLogger logger)
	{
		this.connection = connection;
		this.catalog = catalog;
		this.session = session;
		this.customTables = customTables;
		this.sessionName =sessionName;
		this.logger = logger;
	}
	
	/**
	 * Sets the metadata source for the information schema.
	 * @param metadataSource The metadata source
	 */
	public void setMetadataSource(MetadataSource metadataSource)
	{
		// Not set by the constructor; until this runs, getTableMetadata and every schema-qualified
		// branch of executeSystemQuery fail on a null source.
		this.metadataSource = metadataSource;
	}
	
	@Override
	public QueryResult executeQuery(SqlStatement statement)
		throws Exception
	{
		// A new executor is built for each call, so no executor state carries from one statement
		// to the next.
		return new StatementExecutor().executeQuery(statement);
	}

	@Override
	public QueryResult executeUpdate(SqlStatement statement)
		throws Exception
	{
		return new StatementExecutor().executeUpdate(statement);
	}

	@Override
	public void setConnection(DriverConnection connection)
	{
		// Replaces the connection later used by createStatement and by the unqualified-table path
		// of executeSystemQuery.
		this.connection = connection;
	}

	@Override
	public boolean isClosed()
		throws Exception
	{
		// Always reports open; no closed state is kept.
		return false;
	}

	/**
	 * No transaction state is kept here, so this call and the commit, rollback and isolation calls
	 * below do nothing.
	 */
	@Override
	public void setAutoCommit(boolean value)
		throws Exception
	{

	}

	@Override
	public void commit()
		throws Exception
	{

	}

	@Override
	public void rollback()
		throws Exception
    {

    }

	@Override
	public void setTransactionIsolation(int isolationLevel)
		throws Exception
    {

    }

	@Override
	public void closeStatement()
		throws Exception
    {

    }

	@Override
	public CatalogInfo[] getCatalogs()
		throws Exception
    {		
		// Catalog, schema, table, procedure, routine and function listings all return empty
		// arrays; only column metadata is delegated to the metadata source.
		return new CatalogInfo[0];
    }

	@Override
	public SchemaInfo[] getSchemas(String catalogPattern)
		throws Exception
    {
		return new SchemaInfo[0];
    }

	@Override
	public TableInfo[] getTables(String catalogPattern, String schemaPattern, String tablePattern, String[] tableTypes)
		throws Exception
    {
		return new TableInfo[0];
    }

	@Override
	public ColumnMetaData[] getTableMetadata(String catalogPattern, String schemaPattern, String tablePattern, String columnPattern)
		throws Exception
    {		
		// Passes all four patterns through unchanged to the metadata source.
		return metadataSource.getTableMetadata(catalogPattern, schemaPattern, tablePattern, columnPattern);
    }

	@Override
	public ProcedureInfo[] getProcedures(String catalogPattern, String schemaPattern, String procPattern)
		throws Exception
    {

	    return new ProcedureInfo[0];
    }

	@Override
	public ProcedureColumnInfo[] getProcedureColumns(String catalogPattern, String schemaPattern, String procPattern, int type)
		throws Exception
    {
		return new ProcedureColumnInfo[0];
    }

	@Override
	public RoutineInfo[] getRoutines(String catalogPattern, String schemaPattern, String procPattern)
		throws Exception
    {

		return new RoutineInfo[0];
    }

	@Override
	public FunctionInfo[] getFunctions(String catalogPattern, String schemaPattern, String functionPattern)
		throws Exception
    {

	    return new FunctionInfo[0];
    }

	@Override
	public FunctionColumnInfo[] getFunctionColumns(String catalogPattern, String schemaPattern, String functionPattern)
		throws Exception
    {
		
		return new FunctionColumnInfo[0];
	}

	@Override
	public StatementHandle createStatement(SqlStatement statement)
		throws Exception
    {		
		// The handle binds whichever connection is current at creation time.
		return new DefaultStatementHandle(connection, statement);
    }

	@Override
	public ResultReader getResultReader(StatementHandle statementHandle)
		throws Exception
    {

	    // Returns null; this handler supplies no result reader.
	    return null;
    }

	/**
	 * <p>Executes a SQL query for the information schema.</p>
	 *
	 * <p>A statement whose table has no schema is executed as an ordinary select.
	 * Otherwise the table must be one of the supported system tables or one of
	 * the custom tables; any other table is rejected.</p>
	 */
	@Override
	public ResultData executeSystemQuery(StatementHandle statementHandle, FetchContext context, int fetchSize)
		throws Exception
    {
		SqlStatement statement = statementHandle.getStatement();
		
		SelectStatement select = statement.getSelect();
		
		// Missing select or missing table gives an empty result with zero columns rather than an
		// error.
		if (null == select || null == select.getTable())
			return new EmptyTableExecutor(new ResultColumn[0]).execute();

		// An unqualified table is run as an ordinary select on the connection, which must be a
		// StatementConnection or the cast throws. prepare must follow the setters and precede
		// execute.
		if (null == select.getTable().getSchemaName())
		{			
			SelectExecutor stmtExecuter = new SelectExecutor();
			stmtExecuter.setConnection((StatementConnection) connection);
			stmtExecuter.setSelect(select);
			stmtExecuter.setMode(1);
			stmtExecuter.prepare();			
			return stmtExecuter.execute(context);
		}
		else
		{
			// This text is used only in the log messages below: the statement's own SQL if
			// present, otherwise its syntax rendered in the MySQL dialect.
			String sql = null;
			if(statement.getSelect().getSql() != null)
			{
				 sql = statement.getSelect().getSql();
			}
			else
			{
				sql = SqlDialect.forName("MySQL").render(statement.getSelect().getSyntax());
			}
			
			// Start time for the elapsed milliseconds reported in both success and failure log
			// entries.
			long startTicks = System.currentTimeMillis();
				
			String tableName = select.getTable().getName();
			// Matching below uses only the bare table name; the parser visits the table node to
			// pull out the catalog and schema qualifiers, which are passed to the executors that
			// accept them.
			TableNameParser nameParser = new TableNameParser(tableName);
			select.getTable().accept(nameParser);
			String catalog = nameParser.getCatalog();
			String schema = nameParser.getSchema();
			
			SystemTableExecutor executer = null;
			
			// Names compare case-insensitively and the schema qualifier is not checked, so
			// "information_schema.tables" and "x.Tables" both reach the TABLES executor. In each
			// branch the setters run before prepare.
			if (CommonUtil.equalsIgnoreCase("SCHEMATA", tableName))
			{				
				executer = new SchemataExecutor(session, ColumnConverter.toResultColumns(metadataSource.getTableMetadata(null, "INFORMATION_SCHEMA", "SCHEMATA", null)));				
				executer.setSelect(select);
				executer.prepare();
			}
			else if (CommonUtil.equalsIgnoreCase("TABLES", tableName))
			{
				executer = new TablesExecutor(session, ColumnConverter.toResultColumns(metadataSource.getTableMetadata(null, "INFORMATION_SCHEMA", "TABLES", null)));				
				executer.setCatalog(catalog);
				executer.setSelect(select);
				executer.prepare();
			}
			else if (CommonUtil.equalsIgnoreCase("VIEWS", tableName))
			{
				executer = new ViewsExecutor(session, ColumnConverter.toResultColumns(metadataSource.getTableMetadata(null, "INFORMATION_SCHEMA", "VIEWS", null)));				
				executer.setSelect(select);
				executer.setCatalog(catalog);
				executer.prepare();
			}
			else if (CommonUtil.equalsIgnoreCase("COLUMNS", tableName))
			{						
				executer = new ColumnsExecutor(session, ColumnConverter.toResultColumns(metadataSource.getTableMetadata(null, "INFORMATION_SCHEMA", "COLUMNS", null)));
				executer.setSelect(select);
				executer.setCatalog(catalog);
				executer.setSchema(schema);
				executer.prepare();
			}
			else if (CommonUtil.equalsIgnoreCase("TRIGGERS", tableName))
			{
				// TRIGGERS gets only its column layout; no select is attached and no prepare runs.
				// REFERENTIAL_CONSTRAINTS and the three privilege tables below are handled the
				// same way.
				executer = new EmptyTableExecutor(ColumnConverter.toResultColumns(metadataSource.getTableMetadata(null, "INFORMATION_SCHEMA", "TRIGGERS", null)));
			}
			else if (CommonUtil.equalsIgnoreCase("STATISTICS", tableName))
			{
				executer = new StatisticsExecutor(session, ColumnConverter.toResultColumns(metadataSource.getTableMetadata(null, "INFORMATION_SCHEMA", "STATISTICS", null)));
				executer.setCatalog(catalog);
				executer.setSchema(schema);
				executer.setSelect(select);
				executer.prepare();
			}
			else if (CommonUtil.equalsIgnoreCase("ROUTINES", tableName))
			{
				executer = new RoutinesExecutor(session, ColumnConverter.toResultColumns(metadataSource.getTableMetadata(null, "INFORMATION_SCHEMA", "ROUTINES", null)));
				executer.setSelect(select);
				executer.setCatalog(catalog);
				executer.prepare();
			}
			else if (CommonUtil.equalsIgnoreCase("PARAMETERS", tableName))
			{
				executer = new ParametersExecutor(session, ColumnConverter.toResultColumns(metadataSource.getTableMetadata(null, "INFORMATION_SCHEMA", "PARAMETERS", null)));
				executer.setSelect(select);
				executer.setCatalog(catalog);
				executer.setSchema(schema);
				executer.prepare();
			}
			else if (CommonUtil.equalsIgnoreCase("REFERENTIAL_CONSTRAINTS", tableName))
			{			
				executer = new EmptyTableExecutor(ColumnConverter.toResultColumns(metadataSource.getTableMetadata(null, "INFORMATION_SCHEMA", "REFERENTIAL_CONSTRAINTS", null)));
			}
			else if (CommonUtil.equalsIgnoreCase("KEY_COLUMN_USAGE", tableName))
			{
				// KEY_COLUMN_USAGE reads through a TableList over the session, while
				// TABLE_CONSTRAINTS below uses a DatabaseList.
				executer = new KeyConstraintsResult(new TableList(session), ColumnConverter.toResultColumns(metadataSource.getTableMetadata(null, "INFORMATION_SCHEMA", "KEY_COLUMN_USAGE", null)));
				executer.setSelect(select);
				executer.setCatalog(catalog);
				executer.setSchema(schema);
				executer.prepare();	
			}
			else if (CommonUtil.equalsIgnoreCase("TABLE_CONSTRAINTS", tableName))
			{
				executer = new PrimaryKeyConstraintsReader(new DatabaseList(session), ColumnConverter.toResultColumns(metadataSource.getTableMetadata(null, "INFORMATION_SCHEMA", "TABLE_CONSTRAINTS", null)));
				executer.setCatalog(catalog);
				executer.setSchema(schema);
				executer.setSelect(select);
				executer.prepare();
			}
			else if (CommonUtil.equalsIgnoreCase("User", tableName))
			{
				// User and db read the account catalog passed to the constructor instead of the
				// session. User gets no select and no prepare.
				executer = new UsersExecutor(this.catalog, ColumnConverter.toResultColumns(metadataSource.getTableMetadata(null, "INFORMATION_SCHEMA", "User", null)));
			}
			else if (CommonUtil.equalsIgnoreCase("db", tableName))
			{
				executer = new DatabasesExecutor(this.catalog, ColumnConverter.toResultColumns(metadataSource.getTableMetadata(null, "INFORMATION_SCHEMA", "db", null)));
				executer.setSelect(select);
				executer.prepare();				
			}
			else if (CommonUtil.equalsIgnoreCase("tables_priv", tableName))
			{			
				executer = new EmptyTableExecutor(ColumnConverter.toResultColumns(metadataSource.getTableMetadata(null, "INFORMATION_SCHEMA", "tables_priv", null)));
			}
			else if (CommonUtil.equalsIgnoreCase("columns_priv", tableName))
			{
				executer = new EmptyTableExecutor(ColumnConverter.toResultColumns(metadataSource.getTableMetadata(null, "INFORMATION_SCHEMA", "columns_priv", null)));
			}
			else if (CommonUtil.equalsIgnoreCase("procs_priv", tableName))
			{
				executer = new EmptyTableExecutor(ColumnConverter.toResultColumns(metadataSource.getTableMetadata(null, "INFORMATION_SCHEMA", "procs_priv", null)));
			}
			else if (CommonUtil.equalsIgnoreCase("proc", tableName))
			{
				executer = new ProcExecutor(session, ColumnConverter.toResultColumns(metadataSource.getTableMetadata(null, "INFORMATION_SCHEMA", "proc", null)));
				executer.setSelect(select);
				executer.setCatalog(catalog);
				executer.prepare();
			}
			else if (CommonUtil.equalsIgnoreCase("CHARACTER_SETS", tableName))
			{
				// Character sets and collations take only their column layout; no session, select
				// or qualifiers are passed.
				executer = new CharacterSetsExecutor(ColumnConverter.toResultColumns(metadataSource.getTableMetadata(null, "INFORMATION_SCHEMA", "CHARACTER_SETS", null)));
			}
			else if (CommonUtil.equalsIgnoreCase("COLLATIONS", tableName))
			{
				executer = new CollationsExecutor(ColumnConverter.toResultColumns(metadataSource.getTableMetadata(null, "INFORMATION_SCHEMA", "COLLATIONS", null)));
			}
			else if (customTables.containsKey(CommonUtil.normalizeKey(tableName)))
			{
				executer = customTables.get(CommonUtil.normalizeKey(tableName));
			}
			
			if (null == executer)
			{
				// The error text uses the select's SQL if non-empty, otherwise SqlWriter output,
				// which may differ from the MySQL rendering used for logging.
				String command = select.getSql();
				if (CommonUtil.isNullOrEmpty(command))
				{
					command = new SqlWriter().write(select.getSyntax());					
				}
				
				throw ErrorFactory.create("INFORMATION_SCHEMA", "The SQL statement '{0}' is not supported.", new Object[]{command});
			}			
			
			// Logger and session name are set on every executor, including shared custom ones, on
			// each call; the logger may be null.
			executer.setLogger(logger);
			executer.setSessionName(this.sessionName);			

			try
			{
				ResultData resultSet = executer.execute();
				// On success, logs the SQL, the affected count and the elapsed milliseconds at
				// level 2.
				if(logger != null)
					logger.log(2, sessionName, MessageFormatter.format("The {0} was successful: {1} affected results ({2} ms)."
								   , new Object[]{"system query [" + LogFormatter.formatSql(sql) + "]", resultSet.getAffectedCount(), System.currentTimeMillis() - startTicks }));
					return resultSet;
			}
			catch(Exception e)
			{
				// On failure, logs the error name and message at level 0, then rethrows the same
				// exception unchanged.
				if(logger != null)
					logger.log(0, sessionName, MessageFormatter.format("The {0} failed: {1}. Error: {2}."
								  , new Object[]{"system query [" + LogFormatter.formatSql(sql) + "]", CommonUtil.getErrorName(e), CommonUtil.getErrorMessage(e)}));
					throw e;
			}							
	    } 	   
    }

	/**
	 * Connecting, disconnecting, cancelling and releasing statements have no effect here, and
	 * unwrap returns null.
	 */
	@Override
	public void connect()
		throws Exception
	{

	}

	@Override
	public void disconnect()
		throws Exception
    {

    }

	@Override
    public void cancel()
		throws Exception
    {
		
    }

	@Override
    public ConnectionHandler unwrap()
		throws Exception
    {
	    return null;
    }

	@Override
    public void releaseStatement(StatementHandle statementHandle)
		throws Exception
    {

    }

	/**
	 * Not final, because setConnection may replace it after construction.
	 */
	private DriverConnection connection;
	/**
	 * Used only by the User and db branches.
	 */
	private final AccountCatalog catalog;
	private final SchemaSession session;
	private final Hashtable<String, CustomTableExecutor> customTables;
	private final String sessionName;
	private final QueryLogger logger;
	/**
	 * Left null until setMetadataSource is called.
	 */
	private MetadataSource metadataSource;
}
