/*
 * Declares what the statement layer calls on a connection. This covers lifecycle (connect,
 * disconnect, cancel), transaction control, catalog lookups by pattern, and statement execution.
 * In that flow, a handle returned by createStatement is passed to getResultReader or
 * executeSystemQuery and finally to releaseStatement. Every method may throw any exception, so
 * callers must handle failures from any step.
 */
package DorriNo;

/** A connection as the driver's statements use it: transactions, metadata, statements and system queries. */
interface ConnectionHandler {
	void setConnection(DriverConnection connection);

	boolean isClosed() throws Exception;

	void setAutoCommit(boolean value) throws Exception;

	void commit() throws Exception;

	void rollback() throws Exception;

	void setTransactionIsolation(int isolationLevel) throws Exception;

	void closeStatement() throws Exception;

	CatalogInfo[] getCatalogs() throws Exception;

	SchemaInfo[] getSchemas(String catalogPattern) throws Exception;

	TableInfo[] getTables(String catalogPattern, String schemaPattern, String tablePattern, String[] tableTypes) throws Exception;

	ColumnMetaData[] getTableMetadata(String catalogPattern, String schemaPattern, String tablePattern, String columnPattern) throws Exception;

	ProcedureInfo[] getProcedures(String catalogPattern, String schemaPattern, String procPattern) throws Exception;

	ProcedureColumnInfo[] getProcedureColumns(String catalogPattern, String schemaPattern, String procPattern, int type) throws Exception;

	RoutineInfo[] getRoutines(String catalogPattern, String schemaPattern, String procPattern) throws Exception;

	FunctionInfo[] getFunctions(String catalogPattern, String schemaPattern, String functionPattern) throws Exception;

	FunctionColumnInfo[] getFunctionColumns(String catalogPattern, String schemaPattern, String functionPattern) throws Exception;

	/**
	 * The returned handle is the one the reading, system query and release methods below take.
	 */
	StatementHandle createStatement(SqlStatement statement) throws Exception;

	ResultReader getResultReader(StatementHandle statement) throws Exception;

	ResultData executeSystemQuery(StatementHandle statement, FetchContext context, int fetchSize) throws Exception;

	void connect() throws Exception;

	void disconnect() throws Exception;

	void cancel() throws Exception;

	ConnectionHandler unwrap() throws Exception;

	void releaseStatement(StatementHandle statement) throws Exception;
}
