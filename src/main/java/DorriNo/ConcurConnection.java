/*
 * Serves as the driver's connection object for a REST source. It holds the connection properties,
 * which the constructor merges with tokens from a token store, and the table definitions loaded
 * through SchemaHelper. getRows pulls every page of a table by running PaginationHandler once for
 * each page key, starting with a null key for the first page. saveTokens writes OAuth values back
 * into the properties and the store. The metadata methods answer catalog queries from the
 * definitions alone, and the save methods accept schema data and keep none of it.
 */
package DorriNo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

/**
 * A connection to the Concur REST API: its properties (names without regard to case), its parameter
 * store and the table definitions. It fetches a table's rows page by page: each page runs
 * {@link PaginationHandler} on an {@link ExportSession}, and the keys of the pages to ask for next
 * are the reply's rows@next or those the handler left in the {@link PageProvider}, each asked for once.
 */
public class ConcurConnection implements DriverConnection, ConnectionContext, ConnectionConfig, ConnectionBase, ConnectionSettings, SessionConnection, SchemaSession, StatementConnection, MetadataProvider {
	/**
	 * The case-insensitive order makes "OAuthSettingsLocation" and "oauthsettingslocation" the
	 * same key everywhere properties are read or written.
	 */
	private final TreeMap<String, String> properties = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	private final ParameterMap parameters = new ParameterMap();
	/**
	 * Loaded for each connection; getTable looks names up lower-cased, so lookups rely on the keys
	 * being lower case.
	 */
	private final Map<String, ValueMap> tables = SchemaHelper.loadTables();

	/** The connection also reads the tokens its token store keeps, under the names it has no value for. */
	public ConcurConnection(Map<String, String> properties) {
		// The given properties go in first, so the putIfAbsent calls below never override a value
		// the caller supplied.
		this.properties.putAll(properties);
		try {
			TokenStore store = openTokenStore();
			if (store != null) {
				for (Map.Entry<String, String> token : store.load().entrySet()) {
					this.properties.putIfAbsent(token.getKey(), token.getValue());
					// A stored "_persist_x" token is also readable as plain "x", unless "x" was
					// already set.
					this.properties.putIfAbsent(token.getKey().replaceFirst("^_persist_", ""), token.getValue());
				}
			}
		} catch (Exception e) {
			// Any failure while opening or loading the store aborts construction, wrapped as a
			// ProcessingException.
			throw new ProcessingException(e);
		}
	}

	@Override
	public String getProperty(String name) {
		return properties.get(name);
	}

	@Override
	public String get(String name) {
		return properties.get(name);
	}

	@Override
	public java.util.Set<String> getNames() {
		return properties.keySet();
	}

	public String getParameter(String name) {
		return properties.get(name);
	}

	@Override
	public ParameterMap getParameters() {
		return parameters;
	}

	@Override
	public ValueMap getTable(String name) {
		return tables.get(name.toLowerCase());
	}

	/** The column names of the table's definition, for qualifying the columns of a query. */
	@Override
	public String[] getColumnNames(TableReference table) throws DriverException {
		// Fails with whatever getTableSchema throws when the table has no definition.
		return SystemTableExecutor.namesOf(SchemaHelper.getTableSchema(this, table.getName()).getColumns());
	}

	/** The rows of the query's table that the server gives for the query, over every page. */
	public ArrayList<RecordReader> getRows(ParsedQuery query) throws DriverException {
		ValueMap table = SchemaHelper.getTableSchema(this, query.getTable().getName());
		ArrayList<RecordReader> rows = new ArrayList<RecordReader>();
		ArrayList<String> keys = new ArrayList<String>();
		// The null key stands for the first page; the loop below appends keys while it walks, so
		// the list is both the work queue and the record of pages already fetched.
		keys.add(null);
		for (int k = 0; k < keys.size(); k++) {
			// Each page gets a fresh copy of all properties, then the table's attributes, then the
			// table name and page key, so one page's settings never leak into the next.
			RecordReader settings = new RecordReader();
			for (Map.Entry<String, String> property : properties.entrySet()) {
				settings.put(property.getKey(), property.getValue());
			}
			StringUtil.mergeInto(table.getAttributes(), settings, true);
			settings.put("tablename", table.getName());
			settings.put("rows@next", keys.get(k));
			PageProvider pages = new PageProvider();
			Hashtable<String, Object> attributes = new Hashtable<String, Object>();
			attributes.put("connection", this);
			attributes.put("query", query);
			attributes.put("PageProvider", pages);
			// The handler reads the connection, the query and the PageProvider from these
			// attributes. A new PageProvider per page means getValues only lists keys left by this
			// page.
			ExportSession session = new ExportSession(settings, attributes);
			new PaginationHandler().handle(session);
			rows.addAll(session.getOutput());
			String next = session.getResult("rows@next");
			// A non-empty rows@next wins and the provider's keys are ignored; only when it is
			// empty are the provider's keys queued.
			for (String key : StringUtil.isEmpty(next) ? pages.getValues() : java.util.List.of(next)) {
				// Skipping keys already seen is what ends the loop. For example, first page null
				// returns "abc", so keys becomes [null, "abc"]. Page "abc" returns "abc" again,
				// nothing is added, and getRows returns after two pages.
				if (!keys.contains(key)) {
					keys.add(key);
				}
			}
		}
		return rows;
	}

	/** The catalog the tables are listed under. */
	public String getDatabaseName() {
		return "Concur";
	}

	/** The schema the tables are listed under. */
	public String getSchemaName() {
		return "Concur";
	}

	/**
	 * Keeps the values as the persisted properties (_persist_ and the name) that the OAuth settings
	 * and the data path read, and writes those to the token store that OAuthSettingsLocation chooses.
	 */
	public void saveTokens(RecordReader values) throws DriverException {
		TreeMap<String, String> persisted = new TreeMap<String, String>();
		for (String name : values.getNames()) {
			// Each value is stored under the lower-cased "_persist_" name, the form the
			// constructor reads back from the store, and under its own name for direct use. Unlike
			// the constructor, put replaces any existing value.
			properties.put("_persist_" + name.toLowerCase(), values.get(name));
			properties.put(name, values.get(name));
		}
		// Collects every persisted property, not just the ones set in this call, so the store
		// receives the full set.
		for (String name : properties.keySet()) {
			if (name.startsWith("_persist_")) {
				persisted.put(name, properties.get(name));
			}
		}
		try {
			TokenStore store = openTokenStore();
			if (store != null) {
				store.save(persisted);
			}
		} catch (DriverException e) {
			// DriverExceptions pass unchanged; any other failure becomes a DriverException with
			// code "500" and the original message.
			throw e;
		} catch (Exception e) {
			throw new DriverException("500", StringUtil.getMessage(e));
		}
	}

	/** The token store that OAuthSettingsLocation chooses; null when it is not set or chooses none. */
	private TokenStore openTokenStore() throws Exception {
		// Both the class's package name and this connection are handed to the factory, so the
		// store can read other connection settings.
		return StringUtil.isEmpty(get("OAuthSettingsLocation")) ? null
				: new TokenStoreFactory().createTokenStore(this, getClass().getPackageName(), get("OAuthSettingsLocation"));
	}

	// The connection's schema as the system tables read it (SchemaSession): one database and schema,
	// the table definitions as its tables, their key columns as the primary keys ("PRIMARY"), and the
	// layouts of the system tables under INFORMATION_SCHEMA. A null name matches every one.

	private static final Map<String, ValueMap> SYSTEM_TABLES = SchemaHelper.loadTables("systemtables.txt");

	private static boolean matches(String name, String filter) {
		// A null filter matches everything; otherwise the name must equal the filter ignoring
		// case, with no wildcard handling.
		return filter == null || filter.equalsIgnoreCase(name);
	}

	@Override
	public ColumnMetaData[] getTableMetadata(String catalog, String schema, String table, String column) throws Exception {
		ArrayList<ColumnMetaData> columns = new ArrayList<ColumnMetaData>();
		// System table layouts are keyed lower-case; a null table name leaves no layout, so the
		// INFORMATION_SCHEMA branch then returns nothing.
		ValueMap layout = table == null ? null : SYSTEM_TABLES.get(table.toLowerCase());
		if ("INFORMATION_SCHEMA".equalsIgnoreCase(schema)) {
			for (ColumnMetaData item : layout == null ? new ColumnMetaData[0] : layout.getColumns()) {
				if (matches(item.getName(), column)) {
					columns.add(item);
				}
			}
			return columns.toArray(new ColumnMetaData[0]);
		}
		// For ordinary schemas, each table passing the catalog, schema and table filters
		// contributes its columns in definition order, filtered by column name.
		for (TableMetaData item : getTables(catalog, schema, table)) {
			for (ColumnMetaData definition : getColumns(catalog, schema, item.getName())) {
				if (matches(definition.getName(), column)) {
					columns.add(definition);
				}
			}
		}
		return columns.toArray(new ColumnMetaData[0]);
	}

	@Override
	public TableMetaData[] getTables(String catalog, String schema, String table) {
		ArrayList<TableMetaData> result = new ArrayList<TableMetaData>();
		if (matches(getDatabaseName(), catalog) && matches(getSchemaName(), schema)) {
			// Copying into a TreeMap sorts the definitions by their map keys, so listings come out
			// in a stable order.
			for (ValueMap definition : new java.util.TreeMap<String, ValueMap>(tables).values()) {
				if (matches(definition.getName(), table)) {
					result.add(new TableMetaData(this, getDatabaseName(), definition.getName(), "TABLE"));
				}
			}
		}
		return result.toArray(new TableMetaData[0]);
	}

	@Override
	public ColumnMetaData[] getColumns(String catalog, String schema, String table) {
		ValueMap definition = getTable(table);
		// Empty both when the table is unknown and when the catalog or schema filter excludes this
		// connection's single catalog and schema.
		return definition == null || getTables(catalog, schema, table).length == 0 ? new ColumnMetaData[0] : definition.getColumns();
	}

	@Override
	public CatalogInfo[] listDatabases() {
		return new CatalogInfo[] { new CatalogInfo(getDatabaseName()) };
	}

	@Override
	public TableInfo[] listTables(String databaseFilter) {
		// The database filter is passed as the catalog and the schema is left open, since there is
		// only one schema.
		return getTables(databaseFilter, null, null);
	}

	@Override
	public ColumnInfo[] listColumns(String tableFilter, String databaseFilter, String encryptedFields, String[] plainFields) {
		ArrayList<ColumnInfo> columns = new ArrayList<ColumnInfo>();
		for (TableMetaData table : getTables(databaseFilter, null, tableFilter)) {
			for (ColumnMetaData column : getColumns(databaseFilter, null, table.getName())) {
				columns.add(new ColumnInfo(column.getName(), column.getTypeName(), null, column.getAttribute("other:internalName")));
			}
		}
		return columns.toArray(new ColumnInfo[0]);
	}

	@Override
	public PrimaryKeyInfo[] listPrimaryKeys(String tableName, String tableFilter, String databaseFilter) {
		ArrayList<PrimaryKeyInfo> keys = new ArrayList<PrimaryKeyInfo>();
		// tableName takes precedence; tableFilter is used only when tableName is null.
		for (TableMetaData table : getTables(databaseFilter, null, tableName != null ? tableName : tableFilter)) {
			// Ordinals restart at 1 for each table and count only key columns; a table whose
			// columns are id (key), name, code (key) gives id 1 and code 2.
			int ordinal = 0;
			for (ColumnMetaData column : getColumns(databaseFilter, null, table.getName())) {
				if (column.isKey()) {
					keys.add(new PrimaryKeyInfo(table.getName(), "PRIMARY", column.getName(), ++ordinal));
				}
			}
		}
		return keys.toArray(new PrimaryKeyInfo[0]);
	}

	/** The table definitions declare no foreign keys. */
	@Override
	public ColumnMetaData[] listForeignKeys(String tableName, String tableFilter, String databaseFilter) {
		return new ColumnMetaData[0];
	}

	@Override
	public IndexInfo[] listIndexes(String tableName, String tableFilter, String databaseFilter) {
		return listStatistics(tableName, tableFilter, databaseFilter);
	}

	/** The primary keys are the tables' only indexes. */
	@Override
	public StatisticsInfo[] listStatistics(String tableName, String tableFilter, String databaseFilter) {
		// Each primary-key row becomes one statistics row with the same table, index name
		// "PRIMARY", column and ordinal.
		PrimaryKeyInfo[] keys = listPrimaryKeys(tableName, tableFilter, databaseFilter);
		StatisticsInfo[] statistics = new StatisticsInfo[keys.length];
		for (int i = 0; i < keys.length; i++) {
			statistics[i] = new StatisticsInfo(keys[i].getTableName(), keys[i].getName(), keys[i].getColumnName(), keys[i].getOrdinal());
		}
		return statistics;
	}

	// The schema comes from the table definitions, so there is nothing to save.

	@Override
	public void saveDatabases(CatalogInfo[] databases) {
	}

	@Override
	public void saveTables(String databaseFilter, TableInfo[] tables) {
	}

	@Override
	public void saveColumns(String databaseFilter, String tableFilter, String encryptedFields, String[] plainFields, ColumnInfo[] columns) {
	}

	@Override
	public void savePrimaryKeys(String tableName, String databaseFilter, String tableFilter, PrimaryKeyInfo[] keys) {
	}

	@Override
	public void saveForeignKeys(String tableName, String databaseFilter, String tableFilter, ColumnMetaData[] keys) {
	}

	@Override
	public void saveIndexes(String tableName, String databaseFilter, String tableFilter, IndexInfo[] indexes) {
	}

	@Override
	public void saveStatistics(String tableName, String databaseFilter, String tableFilter, StatisticsInfo[] statistics) {
	}
}
